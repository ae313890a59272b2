/*
 * Appends the logged-in user's token as a "token=" query parameter to a URL. Empty or null input
 * yields an empty string.
 */
package com.zendatia.app.http.util;

import android.text.TextUtils;

import com.zendatia.app.UserInfoData;

public class HttpTokenHelper
{
    private HttpTokenHelper()
    {
    }

    public static String addTokenParam(String url)
    {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url))
        {
            sb.append(url);
            if(!url.substring(url.length()-1, url.length()).equals("?")) {
                sb.append("?");
            }
            String token = UserInfoData.getUserToken();
            if (TextUtils.isEmpty(token))
            {
                // Without a stored token the parameter is still added, as a bare "token=".
                token = "";
            }
            sb.append("token=" + token);
        }
        return sb.toString();
    }
}
