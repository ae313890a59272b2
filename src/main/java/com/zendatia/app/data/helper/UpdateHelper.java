/*
 * One eagerly created instance behind a private constructor, plus a static update method whose
 * body is empty.
 */
package com.zendatia.app.data.helper;

import android.content.Context;

public class UpdateHelper {

    private static UpdateHelper ourInstance = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return ourInstance;
    }

    private UpdateHelper() {
    }


    public static void update(Context context) {
    }

}
