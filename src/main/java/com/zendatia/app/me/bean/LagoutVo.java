/*
 * Value holder for a logout result's token id and timeout.
 */
package com.zendatia.app.me.bean;

public class LagoutVo {

    public class LagoutResult{
        public int tokenTimeout;
        public String tokenId;
    }
}
