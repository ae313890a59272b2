/*
 * Response bean for the upload token request: code and msg come from HttpReturnData, and result
 * holds the policy, action and sign strings sent with a form upload. Every field is a plain
 * property with a getter and setter and stays null until set.
 */
package com.zendatia.app.publish.bean;

import com.zendatia.app.http.bean.HttpReturnData;

/**
 * 功能描述：又拍云上传用的token，result里是表单上传要带的policy、action和sign
 */
public class StorageTokenUp extends HttpReturnData {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Its toString prints all three values, sign included, and writes null for any unset field.
     */
    public static class ResultBean {
        private String policy;
        private String action;
        private String sign;

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "policy='" + policy + '\'' +
                    ", action='" + action + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The result part comes from ResultBean.toString, so one line shows the whole response.
        return "StorageTokenUp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result=" + result +
                '}';
    }
}
