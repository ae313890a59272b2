/*
 * Plain data holders for the editor screen: DonghuaEditorVo carries a script id, script URL and
 * request headers, and the nested DonghuaEditor adds a token and a constructor that fills all
 * four. The fields are public, so the getters and setters are conveniences rather than the only
 * way in.
 */
package com.zendatia.app;

/**
 * 编辑界面参数
 */
public class DonghuaEditorVo {
    public RequestHeaders requestHeaders;
    public String scriptId;
    public String scriptUrl;

    public RequestHeaders getRequestHeaders() {
        return requestHeaders;
    }

    public String getScriptId() {
        return scriptId;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }


    public void setRequestHeaders(RequestHeaders requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    @Override
    public String toString() {
        return "DonghuaEditorVo{" +
                "requestHeaders=" + requestHeaders +
                ", scriptId='" + scriptId + '\'' +
                ", scriptUrl='" + scriptUrl + '\'' +
                '}';
    }

    /**
     * Unlike the outer class, it has no no-argument constructor, so it must be built with all four
     * values, any of which may be null.
     */
    public static class DonghuaEditor {
        public RequestHeaders requestHeaders;

        public void setScriptId(String scriptId) {
            this.scriptId = scriptId;
        }

        public void setScriptUrl(String scriptUrl) {
            this.scriptUrl = scriptUrl;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setRequestHeaders(RequestHeaders requestHeaders) {
            this.requestHeaders = requestHeaders;
        }

        public RequestHeaders getRequestHeaders() {
            return requestHeaders;
        }

        @Override
        public String toString() {
            return "DonghuaEditor{" +
                    "requestHeaders=" + requestHeaders +
                    ", scriptId='" + scriptId + '\'' +
                    ", scriptUrl='" + scriptUrl + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }

        public String getScriptId() {

            return scriptId;
        }

        public String getScriptUrl() {
            return scriptUrl;
        }

        public String getToken() {
            return token;
        }

        /**
         * Declared below the methods, which Java permits; with no initializers here, their
         * position changes nothing.
         */
        public String scriptId;
        public String scriptUrl;
        public String token;


        public DonghuaEditor(String scriptId, String scriptUrl, RequestHeaders requestHeaders, String token) {
            this.scriptId = scriptId;
            this.scriptUrl = scriptUrl;
            this.requestHeaders = requestHeaders;
            this.token = token;
        }
    }

    /**
     * An empty type, distinct from DonghuaPlayerVo.RequestHeaders; its toString is Object's
     * default, which is what the toString methods above print.
     */
    public static class RequestHeaders {
    }
}
