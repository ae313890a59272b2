/*
 * Groups two sets of string constants. The lower-case map_key_ fields hold short Chinese labels
 * matching their trailing notes. The upper-case fields each hold text equal to their own field
 * name. The class has no state or behaviour beyond these static finals.
 */
package com.zendatia.app.util.bean;

public class StatisticsParams {
    /**
     * These six values are words in Chinese rather than code-like identifiers, so the readable
     * text itself is the key; rewording one changes the key for every use.
     */
    public static final String map_key_type="分享类型";//分享类型
    public static final String map_key_share_channel="分享渠道";//分享渠道
    public static final String map_key_click="点击";//点击
    public static final String map_key_more="更多";//更多
    public static final String map_key_event="事件";//事件
    public static final String map_key_publish_duration="发布时长";//发布时长

    /**
     * From here on each value repeats its field name exactly, so lookups by these strings and by
     * the field names agree.
     */
    public static final String HOME_DETAIL  ="HOME_DETAIL";//首页详情
    public static final String DISCUSSION_DETAIL  ="DISCUSSION_DETAIL";//话题详情
    public static final String DISCOVER_DETAIL="DISCOVER_DETAIL";//发现详情
    public static final String EDITOR_DETAIL  ="EDITOR_DETAIL";//编辑页详情
    public static final String CIRCLE_DETAIL    ="CIRCLE_DETAIL";//圈子页详情
    public static final String MINE_DETAIL    ="MINE_DETAIL";//用户主页详情
    public static final String SHARE_DETAIL    ="SHARE_DETAIL";//分享详情
    public static final String PUBLISH_DETAIL    ="PUBLISH_DETAIL";//发布页详情

    /**
     * This block follows the same value-equals-name rule; several entries describe the same
     * screens as the _PAGE names in StatisticsNumParams, but with a _DETAIL suffix.
     */
    public static final String REMIX_DETAIL    ="REMIX_DETAIL";//二创详情
    public static final String SPECIAL_PAGE_DETAIL    ="SPECIAL_PAGE_DETAIL";//特刊详情
    public static final String FESTIVAL_DETAIL    ="FESTIVAL_DETAIL";//官方动画详情
    public static final String FORWARDDETAIL_DETAIL    ="FORWARDDETAIL_DETAIL";//二创详情页详情
    public static final String FEEDSDETAIL_DETAIL    ="FEEDSDETAIL_DETAIL";//发现列表页详情
    public static final String DONGHUA_MATERIAL_CLICK    ="DONGHUA_MATERIAL_CLICK";//动画素材点击
    public static final String DONGHUA_PUBLISH_DURATION    ="DONGHUA_PUBLISH_DURATION";//动画素材发布时长
    public static final String DONGHUA_EXPORT_DURATION    ="DONGHUA_EXPORT_DURATION";//动画素材出片时长
    public static final String DONGHUA_FESTIVAL_DETAIL    ="DONGHUA_FESTIVAL_DETAIL";//动画节目详情点击
    public static final String COLLECT_ANIMATION_DETAIL    ="COLLECT_ANIMATION_DETAIL";//收藏动画
    public static final String LOGIN_DETAIL    ="LOGIN_DETAIL";//登陆事件
    public static final String MY_DISCUSSION_DETAIL    ="MY_DISCUSSION_DETAIL";//MY_DISCUSSION_DETAIL点击事件
    public static final String PERSONAL_HOME_MASTER_DETAIL="PERSONAL_HOME_MASTER_DETAIL";//房主美拍作品列表页详情
    public static final String PERSONAL_HOME_GUEST_DETAIL="PERSONAL_HOME_GUEST_DETAIL";//客人美拍作品列表页详情

}
