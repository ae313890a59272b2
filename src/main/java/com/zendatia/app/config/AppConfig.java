/*
 * Holds the app's string constants in one class with no methods: names for stored settings,
 * package identifiers, client tags and the HTTP endpoints the app calls. Many endpoints are built
 * during class initialization by joining one of four base hosts to a path, so each host is written
 * once. Fields that are final and built only from literals are compile-time constants, which Java
 * copies into every class that reads them, so changing one means recompiling those readers. Fields
 * without final can be reassigned at runtime by any code, and every later reader sees the new
 * value.
 */
package com.zendatia.app.config;

/**
 * 应用信息配置
 */
public class AppConfig {
    /**
     * These are plain name strings, not URLs; nothing in this class ties a KEY_ value to one of
     * the NAME_ values.
     */
    public static final String NAME_SHARE_PREFERENCE_APP_CONFIG = "name_share_preference_app_config";

    public static final String NAME_SHARE_PREFERENCE_USERINFO = "name_share_preference_userinfo";
    public static final String KEY_KEYBOARD = "key_keyboard";
    public static final String KEY_VOICE_VOLUME = "key_voice_volume";


    /**
     * APP_ID_NORMAL is the same text as this class's package root, while APP_ID_KIDS differs only
     * in its last segment.
     */
    public static final String APP_ID_NORMAL = "com.zendatia.app";
    public static final String APP_ID_KIDS = "com.zendatia.kids";

    // 客户端标识
    public static final String PIK_TAG = "PikMobile/1.1.1";
    /**
     * PIK_TAG_SUBWEB is PIK_TAG with "/subweb" inserted before the version, so both literals must
     * be edited together when the version changes.
     */
    public static final String PIK_TAG_SUBWEB = "PikMobile/subweb/1.1.1";


    public static final String BASE_URL_SNS = "http://sns.appvendor.example/";
    public static final String BASE_URL_PRO = "http://pro-api.appvendor.example/";
    public static final String BASE_URL_P1 = "http://p1.appvendor.example/";
    public static final String BASE_URL_PRO2 = "http://pro2.appvendor.example/";
    // fileProvider Authorities
    public static final String fileProviderAuthorities = "com.zendatia.app.fileprovider";
    /**
     * These three are absolute literals on the passport host rather than being derived from a
     * base, and they lack final, so they can be replaced at runtime.
     */
    public static String SERVICE = "http://a2.appvendor.example/passport/services/service";
    public static String PRIVACY = "http://a2.appvendor.example/passport/services/privacy";
    public static String COPURIGHT = "http://a2.appvendor.example/passport/services/copyright";
    public static final String NOTIFY_SETTING = BASE_URL_P1 + "message/setting";
    public static final String SEND_JPUSH = BASE_URL_P1 + "device/relevance";
    public static final String ENTERPRISE_ORGANIZATION = BASE_URL_PRO + "enterprise/organization";
    public static final String ENTERPRISE_COURSE = BASE_URL_PRO + "enterprise/course";
    public static final String ENTERPRISE_COURSE_LIST = BASE_URL_PRO + "enterprise/courseList";
    public static final String ENTERPRISE_OPUS = BASE_URL_PRO + "enterprise/opus";
    /**
     * These are more name strings of the same kind as those at the top of the class, not URLs.
     */
    public static final String SP_NAME_COUNTS = "sp_name_counts";
    public static final String SP_NAME_DATA = "sp_name_data";

    // 存储空间类型
    public static final String BUCKET_TYPE_IMAGE_DONGHUA = "image-donghua";
    /**
     * BUCKET_TYPE_IMAGE_HEADER's value "image-passport" also appears inside UP_USER_HEADER and
     * QINIU_USER_HEADER, but each is typed as a separate literal, so renaming one leaves the
     * others unchanged.
     */
    public static final String BUCKET_TYPE_IMAGE_HEADER = "image-passport";
    public static final String BUCKET_TYPE_IMAGE_SNS = "image-sns";
    public static final String BUCKET_TYPE_VIDEO_SNS = "video-sns";

    // android/ios app 基础数据接口
    public static final String STORE_THEME_COLLECTION = "http://store.appvendor.example/favorite/getThemeList";
    /**
     * The store endpoints are absolute literals on their own host and do not depend on any base
     * constant.
     */
    public static final String STORE_MY_THEMES = "http://store.appvendor.example/storelist/getUserThemeList";
    public static final String STORE_THEME_MATERIALS = "http://store.appvendor.example/storelist/getThemeMatterList";
    //注册通行证
    public static final String REGISTER_URL = "http://a2.appvendor.example/passport/mobile/register";
    //登录通行证
    public static final String LOGIN_URL = "http://a2.appvendor.example/passport/login";
    //完善资料通行证
    public static final String PROFILE_URL = "http://a2.appvendor.example/passport/changeProfile";
    //token登陆
    public static final String TOKEN = "http://user.appvendor.example/sso-api/check-token-id?json=1&";
    // 是否完善资料
    public static final String LOGIN_NEEDREG_URL = "http://user.appvendor.example/mobile.php?r=connect/needreg";
    //协议内容
    public static final String AGREEMENT = "http://user.appvendor.example/mobile.php?r=user/get-services";

    /**
     * These repeat BASE_URL_SNS's text instead of concatenating it, so editing BASE_URL_SNS does
     * not change them.
     */
    public static final String SNS_MOBILE_URL_DISCOVER = "http://sns.appvendor.example/mobile/discover";
    public static final String SNS_MOBILE_URL_FRIENDS = "http://sns.appvendor.example/mobile/friends";
    public static final String SNS_MOBILE_URL_PROFILE = "http://sns.appvendor.example/mobile/profile";
    /**
     * Each of these three ends with "&" after fixed query parameters, so callers append more
     * key=value pairs directly; appending "id=5" to the isReady URL gives "...&act=isReady&id=5".
     */
    public static final String SNS_MOBILE_URL_SHARE_IS_READY = "http://sns.appvendor.example/index.php?app=api&api_version=Pik&mod=Share&act=isReady&";
    public static final String SNS_MOBILE_URL_SHARE_UPDATE_VIDEO_STATUS = "http://sns.appvendor.example/index.php?app=api&api_version=Pik&mod=Share&act=updateVideoStatus&";
    public static final String SNS_MOBILE_URL_SHARE_VIDEO_READY = "http://sns.appvendor.example/index.php?app=api&api_version=Pik&mod=Share&act=videoReady&";

    // http请求 UserInfo Profile 端口

    public static final String USER_INFO_PROFILE = "http://p1.appvendor.example/relation/profile";
    // 用户资料通行证
    public static final String USER_INFO_MESSAGE = "http://a2.appvendor.example/passport/profile";
    //修改头像路径
    public static final String UP_YUN_TOKEN = "http://a2.appvendor.example/passport/avatar/token";
    /**
     * Unlike the other addresses in this class, this one uses https and a host outside
     * appvendor.example.
     */
    public static final String UP_USER_HEADER_URL = "https://cdn-passport-dev.b0.upaiyun.com/avatar";
    /**
     * The brace-wrapped values are tokens, not URLs; the upyun tokens have no trailing slash while
     * the QINIU_ tokens do, so a path joined to a QINIU_ token needs no leading slash.
     */
    public static final String UP_ANIMATION_BITMAP = "{upyun-image-donghua}";
    public static final String UP_SNS_BITMAP = "{upyun-image-sns}";
    public static final String UP_USER_HEADER = "{upyun-image-passport}";
    public static final String QINIU_USER_HEADER = "{qiniu-image-passport}/";
    public static final String QINIU_ANIMATION_BITMAP = "{qiniu-image-donghua}/";
    public static final String QINIU_SNS_BITMAP = "{qiniu-image-sns}/";
    public static final String QINIU_VIDEO = "{qiniu-video-sns}/";
    //用户头像
    public static String QN_IMG_URL = "http://7xok29.com2.z0.glb.qiniucdn.com/";

    //网页userAgent
    public static final String WEB_VIEW_USER_AGENT = "appvendor/Android";

    // 热门用户
    public static String HOTIP = BASE_URL_P1 + "relation/hotip";

    //动画首页
    public static String NEW_ANIM = BASE_URL_P1 + "feeds/timeline";

    //修改密码通行证
    public static String CHANGEPWD = "http://a2.appvendor.example/passport/changepwd";
    //退出通行证
    public static String LAGOUT = "http://a2.appvendor.example/passport/logout";
    //团队列表
    public static final String TEAM_LIST = BASE_URL_PRO + "team/list";
    //获取从来列表的产品列表
    public static final String TEAM_LIST_ANIMS = AppConfig.BASE_URL_PRO + "team/listAnims";
    //发布星点数接口
    public static final String VOTE_FEED = BASE_URL_P1 + "activity/setFeedHotIncr";
    //动画推荐接口
    public static final String SNS_FEEDS_RECOMMEND = BASE_URL_P1 + "feeds/recommend";
    public static final String MESSAGE_UNREAD = BASE_URL_P1 + "/message/unread";
    public static final String FEEDS_SET_TOP = BASE_URL_P1 + "/feeds/top";
    public static final String FEEDS_FORWARD = BASE_URL_P1 + "/feeds/forward";
    public static final String PERSON_UPDATE_COVER = BASE_URL_P1 + "/relation/userCover";
    public static final String STATIC_TOPIC_PAGE = AppConfig.BASE_URL_SNS + "special?f=";
    public static final String STATIC_PERSON_HOME_PAGE = AppConfig.BASE_URL_SNS + "homepage/works?uid=";
    //获取验证码
    public static final String SENDAUTHCODE = "http://a2.appvendor.example/passport/mobile/sendAuthcode";
    //忘记密码（手机）
    public static String MOBILE_FORGETPWD = "http://a2.appvendor.example/passport/mobile/forgetpwd";

    //绑定手机
    public static String MOBILE_BIND = "http://a2.appvendor.example/passport/mobile/bind";
    //我的星秀首页动画
    public static String MY_ANIM = BASE_URL_PRO2 + "api/anim/my";
    //删除动画接口
    public static final String ANIM_DELETE = BASE_URL_PRO2 + "api/anim";
    /**
     * ANIM_RENAME extends the ANIM_DELETE path by "/rename", and both sit on BASE_URL_PRO2
     * alongside MY_ANIM.
     */
    public static final String ANIM_RENAME = BASE_URL_PRO2 + "api/anim/rename";
    public static final String UNRELEVANCE = BASE_URL_P1 + "/device/unRelevance";
    /**
     * Although these are derived from BASE_URL_P1, they are not final: they are computed once
     * during class initialization and stay open to reassignment afterwards.
     */
    public static String COMMENT = AppConfig.BASE_URL_P1 + "feeds/comment";
    public static String REMAKE_VIDEO_LIST = AppConfig.BASE_URL_P1 + "feeds/remix";
    /**
     * The value ends at "id=", so the caller appends the activity id directly.
     */
    public static final String HOME_REMAKE_ACTIVITY = AppConfig.BASE_URL_P1 + "public/activity?id=";
    /**
     * 二维码登陆
     **/
    public static final String QR_CODE_LOGIN = "http://a2.appvendor.example/passport/connect/qrcode";

    //版本检测接口
    public static String UPDATE_CHECK = BASE_URL_P1 + "update/check";
    // 图片云存储空间接口新
    public static String QN_NEW_TOKEN = BASE_URL_P1 + "extra_storage/qiniuToken";
    // 动画存储空间接口
    public static String QN_TOKEN = BASE_URL_P1 + "extra_storage/getStorageToken";

    public static String FEEDS = BASE_URL_P1 + "feeds";

    //反馈
    public static String FEEDBACK = BASE_URL_P1 + "public/feedback";

    // 二维码
    public static final String QR_CODE = BASE_URL_P1 + "qrcode";
    // 又拍云运营网站
    public static String UPAIYUN = "http://cdn-sns.b0.upaiyun.com";
    //发送给身份验证器的验证码
    public static final String CHECK_AUTHCODE_URL = "http://a2.appvendor.example/passport/mobile/validatorAuthcode";
    //发送exkey
    public static final String EXKEY_URL = "http://a2.appvendor.example/passport/exkey";
    //发送heart
    public static String HEARTBEAT_URL = "http://a2.appvendor.example/passport/heartbeat";
    //判断用户是否存在
    public static final String EXISTS = "http://a2.appvendor.example/passport/mobile/exists";
    //获取tokenid
    public static String TOKEN_ID_URL = "http://a2.appvendor.example/passport/tokenId";
    //微信登陆
    public static String SNS_WEIXIN_LOGIN = "http://a2.appvendor.example/passport/connect/weixin";
    //QQ登陆
    public static String SNS_QQ_LOGIN = "http://a2.appvendor.example/passport/connect/qq";
    //Sina登陆
    public static String SNS_SINA_LOGIN = "http://a2.appvendor.example/passport/connect/weibo";

    //团队scheme链接
    public static final String SNS_PATH_TEAM_FEEDS = AppConfig.BASE_URL_P1 + "enterprise";
    //动画scheme链接
    public static final String SNS_PATH_FEEDS = AppConfig.BASE_URL_P1 + "feeds";
    //分享链接
    public static final String SNS_SHARE_PATH = AppConfig.BASE_URL_SNS + "share";
    //按昵称搜索
    public static final String SNS_SHARE_SEARCH = "http://search.appvendor.example/_search?q=nickname:";
    //用户搜索
    public static final String SNS_USER_SEARCH = AppConfig.BASE_URL_P1 + "user";
    //粉丝和关注搜索
    public static final String SNS_FANS = AppConfig.BASE_URL_P1 + "relation/fans";
    //文章搜索
    public static final String SNS_DISCUSS_FEEDS_SEARCH = AppConfig.BASE_URL_P1 + "feeds/article";
    //动画搜索
    public static final String SNS_ANIMATION_FEEDS_SEARCH = AppConfig.BASE_URL_P1 + "feeds";
    //收藏动画
    public static final String SNS_FEEDS_FAV = AppConfig.BASE_URL_P1 + "feeds/fav";
    //点赞动画
    public static final String SNS_FEEDS_LIKE = AppConfig.BASE_URL_P1 + "feeds/like";
    //关注
    public static final String SNS_FOLLOW = AppConfig.BASE_URL_P1 + "relation/follow";
    //动画删除
    public static final String SNS_FEEDS_DELETE = AppConfig.BASE_URL_P1 + "feeds";
    //活动规则
    public static final String SNS_SHARE_ACTIVITY_PATH = AppConfig.BASE_URL_SNS + "activity";
    //星秀帖子详情
    public static final String SNS_SHARE_PIK_TEXT_DETAIL_PATH = AppConfig.BASE_URL_SNS + "article";
    //星秀Remix动画
    public static final String SNS_SHARE_FORWARD_PATH = AppConfig.BASE_URL_SNS + "forward";
    //星秀文章
    public static final String SNS_FEEDS_ARTICLE = AppConfig.BASE_URL_P1 + "feeds/article";
    //推荐换一批
    public static final String SNS_RELATION_RECOMMEND_PATH = AppConfig.BASE_URL_P1 + "relation/recommend";
    //热门首页
    public static final String SNS_MOBILE_HOME_CATE_LSIT = AppConfig.BASE_URL_P1 + "home/item";
    //首页
    public static final String SNS_MOBILE_URL_HOME = AppConfig.BASE_URL_P1 + "home/mainpage";
    //分享数接口
    public static final String SNS_ADD_SHARE_NUM = AppConfig.BASE_URL_P1 + "feeds/incrShare";
    //浏览接口
    public static final String SNS_ADD_ViSIT_NUM = AppConfig.BASE_URL_P1 + "feeds/incrVisit";
    //举报
    public static final String SNS_REPORT = AppConfig.BASE_URL_P1 + "feeds/report";
    //@我的
    public static  final String SNS_FEEDS_At = AppConfig.BASE_URL_P1 + "feeds/atme";

    /**
     * SNS_SHARE below points at the p1 host's "public/share" path, unlike SNS_SHARE_PATH, which
     * points at the sns host's "share" path.
     */
    public static final String SNS_FEED_IS_REMIX = AppConfig.BASE_URL_P1 + "feeds/isRemix";
    //分享
    public static final String SNS_SHARE = AppConfig.BASE_URL_P1 + "public/share";
}
