/*
 * A plain holder for a creation flag and a token, with a nested holder for one url string; the
 * fields are public and also reachable through getters and setters.
 */
package com.zendatia.app;

public class VifeoPlayVo {

    /**
     * isCreate:true
     * token:
     * {"url":null}
     */

    public boolean isCreate;
    public String token;


    public VifeoPlayVo(boolean isCreate, String token) {
        this.isCreate = isCreate;
        this.token = token;
    }


    public boolean isCreate() {
        return isCreate;
    }

    public String getToken() {
        return token;
    }

    public void setIsCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested class that carries only a url, which may be null, and prints it quoted in
     * toString.
     */
    public static class UrlData {
        /**
         * url : null
         */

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

    @Override
    public String toString() {
        // Lists the flag and the quoted token but leaves out any UrlData.
        return "VifeoPlayVo{" +
                "isCreate=" + isCreate +
                ", token='" + token + '\'' +
                '}';
    }
}
