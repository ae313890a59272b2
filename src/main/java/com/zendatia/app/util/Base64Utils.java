package com.zendatia.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text encoding (a data encoding for transport, not encryption).
 */
public class Base64Utils {

    /**
     * The UTF-8 bytes of text as one line of standard Base64, e.g. "abc" gives "YWJj".
     */
    public static String encryptBASE64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
