/*
 * Data holder for a login reply: an integer code, a message, and a WXData block saying whether
 * registration is still needed. For that step the block carries a nickname and a token id, exposed
 * both as public fields and through getters and setters.
 */
package com.zendatia.app.login;

public class WXLoginVo {

	public int code;
	public WXData data;
	public String msg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public WXData getData() {
		return data;
	}
	public void setData(WXData data) {
		this.data = data;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing WXLoginVo; its needRegNickname
	 * and needRegTokenId names match the Intent extra keys WxLoginMessage reads.
	 */
	public class WXData {

		@Override
		public String toString() {
			return "WXData{" +
					"needReg=" + needReg +
					", needRegNickname='" + needRegNickname + '\'' +
					", needRegTokenId='" + needRegTokenId + '\'' +
					'}';
		}

		public boolean needReg;
		public String needRegNickname;
		public String needRegTokenId;
		public boolean isNeedReg() {
			return needReg;
		}
		public void setNeedReg(boolean needReg) {
			this.needReg = needReg;
		}
		public String getNeedRegNickname() {
			return needRegNickname;
		}
		public void setNeedRegNickname(String needRegNickname) {
			this.needRegNickname = needRegNickname;
		}
		public String getNeedRegTokenId() {
			return needRegTokenId;
		}
		public void setNeedRegTokenId(String needRegTokenId) {
			this.needRegTokenId = needRegTokenId;
		}
	}
}
