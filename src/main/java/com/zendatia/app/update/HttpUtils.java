/*
 * Sends a GET request for update information and returns the whole response body as one string.
 * The version code and an optional channel are added as query parameters. Any exception is logged
 * and makes the method return null, and the reader, stream and connection are closed in the
 * finally block either way.
 */
package com.zendatia.app.update;

import android.util.Log;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtils {
	public static String get(String url, String channel,String versionCode) {
		LogUtil.i("http", "请求更新的channel：" + channel + "---versionCode ：" + versionCode);
		URL localURL;
		URLConnection connection = null;
		HttpURLConnection httpURLConnection = null;
		InputStream is = null;
		BufferedReader br = null;
		String result = null;
		try {
			// The query string is built by concatenation; for example url "u", versionCode "12"
			// and channel "a" give "u?versionCode=12&channel=a".
			url = url + "?versionCode="+versionCode;
			
			// A blank channel adds no parameter, and a null channel throws here, which the catch
			// turns into a null result.
			if (channel.trim().length() > 0)
				url += ("&channel=" + channel);

			localURL = new URL(url);
			connection = localURL.openConnection();
			httpURLConnection = (HttpURLConnection) connection;

			httpURLConnection.setRequestMethod("GET");
			is = httpURLConnection.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			String line;
			// readLine strips line breaks, so a body spread over several lines is joined with no
			// separator.
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
			LogUtil.i("http", "请求更新返回的数据："+result);
		} catch (Exception localMalformedURLException) {
			Log.e(Constants.TAG, "http post error");
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return result;
	}

}
