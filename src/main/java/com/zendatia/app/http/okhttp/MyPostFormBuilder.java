package com.zendatia.app.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * The app's POST form builder (see OkHttpSupport.buildRequest): url-encoded fields, or multipart
 * when files are added. It keeps the params map it is given, so a name added several times
 * through HttpBuilder.addParam (e.g. "content[]") is sent several times.
 */
public class MyPostFormBuilder extends PostFormBuilder {
}
