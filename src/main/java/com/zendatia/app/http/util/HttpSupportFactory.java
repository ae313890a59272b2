/*
 * Hands out the shared HttpSupport, which is the OkHttp-backed singleton instance.
 */
package com.zendatia.app.http.util;

import com.zendatia.app.http.HttpSupport;
import com.zendatia.app.http.okhttp.OkHttpSupport;

public class HttpSupportFactory {
    public static HttpSupport getHttpSupport(){
        return OkHttpSupport.getInstance();
    }
}
