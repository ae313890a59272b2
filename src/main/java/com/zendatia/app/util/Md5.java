package com.zendatia.app.util;

import org.xutils.common.util.MD5;

/**
 * MD5 digest of a text as 32 lowercase hex characters (UTF-8 bytes), e.g. for login passwords.
 */
public class Md5 {

    public static String getMd5(String text) {
        return MD5.md5(text);
    }
}
