/*
 * Plain data holder for player settings: comment URL, auto-play flag, script id, script URL and
 * request headers, plus a nested Donghua that carries only a script id. The fields are public,
 * alongside getters and setters.
 */
package com.zendatia.app;

public class DonghuaPlayerVo {
    public String commentUrl;
    public boolean isAutoPlay;
    public RequestHeaders requestHeaders;
    public String scriptId;
    public String scriptUrl;

    public String getCommentUrl() {
        return commentUrl;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public RequestHeaders getRequestHeaders() {
        return requestHeaders;
    }

    public String getScriptId() {
        return scriptId;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    /**
     * Sets the same public isAutoPlay field that the getter isAutoPlay reads.
     */
    public void setIsAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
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
        return "DonghuaPlayerVo{" +
                "commentUrl='" + commentUrl + '\'' +
                ", isAutoPlay=" + isAutoPlay +
                ", scriptId='" + scriptId + '\'' +
                ", scriptUrl='" + scriptUrl + '\'' +
                ", requestHeaders=" + requestHeaders +
                '}';
    }

    public static class Donghua {
        public String scriptId;

        public void setScriptId(String scriptId) {
            this.scriptId = scriptId;
        }

        public String getScriptId() {
            return scriptId;
        }

        @Override
        public String toString() {
            return "Donghua{" +
                    "scriptId='" + scriptId + '\'' +
                    '}';
        }

        /**
         * The only constructor, so every Donghua needs a script id argument, which may be null.
         */
        public Donghua(String scriptId) {
            this.scriptId = scriptId;
        }
    }

    /**
     * An empty type of its own, not the same class as DonghuaEditorVo.RequestHeaders, so instances
     * cannot be passed between the two.
     */
    public static class RequestHeaders {
    }
}
