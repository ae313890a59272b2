package com.zendatia.app.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

/**
 * The app's GET request builder (see OkHttpSupport.buildRequest). It keeps the params map it is
 * given, so a name added several times through HttpBuilder.addParam is sent several times.
 */
public class MyGetBuilder extends GetBuilder {
}
