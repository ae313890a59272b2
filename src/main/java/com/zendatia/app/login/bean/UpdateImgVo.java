/*
 * Holds the reply that carries an avatar upload ticket. It adds a ResultImg on top of the code and
 * msg fields inherited from HttpReturnData. HttpMeApi.loadAvatarToken fills it from JSON and
 * passes it on only when the code is 0. The ResultImg fields line up with later steps: policy,
 * sign and action match the parameters of the upload builder, and all six match the avatarInfo
 * fields of the profile-change request.
 */
package com.zendatia.app.login.bean;

import com.zendatia.app.http.bean.HttpReturnData;

public class UpdateImgVo extends HttpReturnData {

    /**
     * Null when the reply JSON has no result object; in that case toString prints "result=null".
     */
    public ResultImg result;

    public ResultImg getResult() {
        return result;
    }

    public void setResult(ResultImg result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UpdateImgVo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static, so Gson or callers can create it without an UpdateImgVo instance;
     * underscore-prefixed fields keep the JSON key names as they are.
     */
    public static class ResultImg {

        public String _provider;
        public String _name;
        public String _result;
        public String policy;
        public String sign;
        public String action;

        @Override
        public String toString() {
            return "ResultImg{" +
                    "_provider='" + _provider + '\'' +
                    ", _name='" + _name + '\'' +
                    ", _result='" + _result + '\'' +
                    ", policy='" + policy + '\'' +
                    ", sign='" + sign + '\'' +
                    ", action='" + action + '\'' +
                    '}';
        }

        public String get_provider() {
            return _provider;
        }

        public void set_provider(String _provider) {
            this._provider = _provider;
        }

        public String get_name() {
            return _name;
        }

        public void set_name(String _name) {
            this._name = _name;
        }

        public String get_result() {
            return _result;
        }

        public void set_result(String _result) {
            this._result = _result;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
