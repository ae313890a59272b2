/*
 * Subclass of HttpReturnData with no members of its own.
 */
package com.zendatia.app.community.bean;

import com.zendatia.app.http.bean.HttpReturnData;

public class FeedSetTopResult extends HttpReturnData {

}
