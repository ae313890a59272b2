// Stand-in for the HTTP utility library's RequestParams: the body fields of a request, kept in the order
// added.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> mBodyParams = new ArrayList<String[]>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        mBodyParams.add(new String[]{name, value});
    }

    /** name/value pairs, in the order added. */
    public List<String[]> getBodyParams() {
        return mBodyParams;
    }
}
