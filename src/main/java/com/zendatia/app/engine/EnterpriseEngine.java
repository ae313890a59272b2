/*
 * Declares the enterprise-section loads: a paged organization list, an organization's courses, one
 * course's detail and a course's works, each given a request tag and a result callback.
 */
package com.zendatia.app.engine;

import com.zendatia.app.http.callback.BaseHttpCallBack;

public interface EnterpriseEngine {

    void loadOrganizationList(Object tag, int currentPage, BaseHttpCallBack callBack);

    void loadEnterpriseCourseList(Object tag, String org_id, String endtime, BaseHttpCallBack callBack);

    void loadEnterpriseCourseDetail(Object tag, int course_id, BaseHttpCallBack callBack);

    void loadEnterpriseOpus(Object tag, int course_id, String endtime, BaseHttpCallBack callBack);
}
