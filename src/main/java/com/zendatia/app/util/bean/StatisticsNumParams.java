/*
 * Declares only public string constants, each holding text that matches its own field name. Any
 * key compared against these values depends on the string text, so changing a value changes the
 * key wherever it is used, while renaming the field alone does not.
 */
package com.zendatia.app.util.bean;

/**
 * Every member is static and final, so the class holds no state and has no behaviour of its own;
 * it only groups the names.
 */
public class StatisticsNumParams {
    public static final String HOME_PAGE  ="HOME_PAGE";//首页统计
    public static final String HOME_ADD_CHECK  ="HOME_ADD_CHECK";//点击首页加号库统计
    public static final String DISCOVER_PAGE="DISCOVER_PAGE";//发现页统计
    public static final String EDITOR_PAGE  ="EDITOR_PAGE";//创造页统计
    public static final String CIRCLE_PAGE    ="CIRCLE_PAGE";//圈子页统计
    public static final String DISCUSSION_PAGE    ="DISCUSSION_PAGE";//话题详情统计
    public static final String MINE_PAGE    ="MINE_PAGE";//用户主页统计
    public static final String PUBLISH_PAGE    ="PUBLISH_PAGE";//发布页统计
    public static final String PUSH_DETAIL    ="PUSH_DETAIL";//推送详情
    public static final String LOGIN_PAGE    ="LOGIN_PAGE";//登录界面
    public static final String FESTIVAL_PAGE    ="FESTIVAL_PAGE";//官方动画界面
    public static final String DONGHUA_FESTIVAL_PAGE    ="DONGHUA_FESTIVAL_PAGE";//节目界面
    public static final String CIRCLE_ADDBUDDY_PAGE    ="CIRCLE_ADDBUDDY_PAGE";//搜索界面
    /**
     * This one has no inline note but follows the same value-equals-name rule as its neighbours.
     */
    public static final String MY_DISCUSSION_PAGE    ="MY_DISCUSSION_PAGE";
    public static final String DISCOVER_NEW_PAGE="DISCOVER_NEW_PAGE";//发现新页统计
    public static final String DISCOVER_HOT_PAGE="DISCOVER_HOT_PAGE";//发现热页统计
    public static final String REMIX_PAGE="REMIX_PAGE";//官方二创页统计
    public static final String SPECIAL_PAGE="SPECIAL_PAGE";//特刊页统计
    public static final String FORWARDDETAIL_PAGE="FORWARDDETAIL_PAGE";//二创详情页统计
    public static final String FEEDSDETAIL_PAGE="FEEDSDETAIL_PAGE";//发现列表页统计
    public static final String PERSONAL_HOME_MASTER_PAGE="PERSONAL_HOME_MASTER_PAGE";//房主美拍作品列表页统计
    public static final String PERSONAL_HOME_GUEST_PAGE="PERSONAL_HOME_GUEST_PAGE";//客人美拍作品列表页统计
}
