/*
 * Carries the inputs for starting the creation screen: user data, theme, material and script ids,
 * course and page fields, and an Extras object naming the activity the creation belongs to. Every
 * field is public and also has a getter and setter, so callers can use either form. The
 * constructor ensures extras starts non-null. toString renders every instance field except id,
 * with the nested Extras printed through its own toString. UrlData is a separate holder for a
 * single url.
 */
package com.zendatia.app.videoplay.bean;

/**
 * 启动创作页面需要的参数：
 * 一.用户相关 isCreate,token,userId
 * 二.主题信息
 */

public class AnimationStartParam {

    /**
     * Exposed as the bean property create through isCreate and setCreate, not as a property named
     * isCreate.
     */
    public boolean isCreate;
    public String token;
    public String userId;
    //主题id
    public String themeId;
    //素材id
    public String materialId;
    //主题名称
    public String themeName;
    //脚本id
    public String scriptId;
    public String original_id;

    public boolean editable;
    public String page_title;

    public String course_id;
    public String course_name;
    public String id;

    // Extras.activity 的取值：
    // 新动画--""
    // 2017创意春节--"2017chunjie"
    // 我题我做--"remake"


    public static final String ACTIVITY_NORMAL="";
    /**
     * Extras.setActivity accepts any string. These constants are therefore a convention for
     * callers, and nothing in this class checks against them.
     */
    public static final String ACTIVITY_2017CHUNJIE="2017chunjie";
    public static final String ACTIVITY_REMAKE="remake";


    /**
     * Groups the activity tag with its id and title. It can be replaced whole through setExtras or
     * changed in place through the object returned by getExtras.
     */
    public static class Extras{
        public String activity;
        public String activity_id;
        public String activity_title;

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        @Override
        public String toString() {
            // Null fields print as null inside quotes. For example, activity remake with no id or
            // title gives Extras{activity='remake', activity_id='null', activity_title='null'}.
            return "Extras{" +
                    "activity='" + activity + '\'' +
                    ", activity_id='" + activity_id + '\'' +
                    ", activity_title='" + activity_title + '\'' +
                    '}';
        }
    }


    /**
     * Wraps a single url with accessors and a toString of the form UrlData{url='...'}.
     */
    public static class UrlData {
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "UrlData{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Non-null after construction. setExtras can store null, however, and after that getExtras
     * returns null.
     */
    public Extras extras;

    /**
     * The field has no initializer, so getExtras returns null here and a fresh Extras is always
     * created.
     */
    public AnimationStartParam() {
        if(getExtras() == null){
            extras = new Extras();
        }
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }


    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prints on one line. A null string field appears as null inside quotes, while a null extras
     * appears as a bare null.
     */
    @Override
    public String toString() {
        return "AnimationStartParam{" +
                "isCreate=" + isCreate +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", themeId='" + themeId + '\'' +
                ", materialId='" + materialId + '\'' +
                ", themeName='" + themeName + '\'' +
                ", scriptId='" + scriptId + '\'' +
                ", original_id='" + original_id + '\'' +
                ", editable=" + editable +
                ", page_title='" + page_title + '\'' +
                ", course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", extras=" + extras +
                '}';
    }
}
