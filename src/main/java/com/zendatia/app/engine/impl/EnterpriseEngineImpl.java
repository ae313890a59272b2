/*
 * Implements EnterpriseEngine as four GET requests to one enterprise API host. Each request passes
 * the caller's tag to execute along with the callback. Integer arguments go through String.valueOf
 * before being added, so course 42 is sent as course_id=42.
 */
package com.zendatia.app.engine.impl;

import com.zendatia.app.engine.EnterpriseEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.callback.BaseHttpCallBack;

public class EnterpriseEngineImpl implements EnterpriseEngine {

    @Override
    public void loadOrganizationList(Object tag, int currentPage, BaseHttpCallBack callBack) {
        // current_page carries the caller's page number unchanged, and no page size is sent.
        HttpRequestCall.get()
                .url("http://pro-api.app.example/enterprise/organization")
                .addParam("current_page", String.valueOf(currentPage))
                .build().execute(callBack, tag);
    }

    @Override
    public void loadEnterpriseCourseList(Object tag, String org_id, String endtime, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url("http://pro-api.app.example/enterprise/courseList")
                .addParam("org_id", org_id)
                .addParam("endtime", endtime)
                .build().execute(callBack, tag);
    }

    @Override
    public void loadEnterpriseCourseDetail(Object tag, int course_id, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url("http://pro-api.app.example/enterprise/course")
                .addParam("course_id", String.valueOf(course_id))
                .build().execute(callBack, tag);
    }

    @Override
    public void loadEnterpriseOpus(Object tag, int course_id, String endtime, BaseHttpCallBack callBack) {
        // Uses the same course_id key as the detail request, plus endtime.
        HttpRequestCall.get()
                .url("http://pro-api.app.example/enterprise/opus")
                .addParam("course_id", String.valueOf(course_id))
                .addParam("endtime", endtime)
                .build().execute(callBack, tag);
    }
}
