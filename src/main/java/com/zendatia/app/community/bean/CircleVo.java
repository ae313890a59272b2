/*
 * Plain data holder for a circle id, a script id and a script URL. It has public fields plus
 * getters and setters, and toString prints all three values in quotes.
 */
package com.zendatia.app.community.bean;

public class CircleVo {
	public String id;
	public String scriptId;
	public String scriptUrl;

	public String getScriptId() {
		return scriptId;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public String getScriptUrl() {
		return scriptUrl;
	}

	public void setScriptUrl(String scriptUrl) {
		this.scriptUrl = scriptUrl;
	}

	/**
	 * The script fields stay null, and toString prints them as 'null'.
	 */
	public CircleVo(String id) {
		super();
		this.id = id;
	}

	public CircleVo() {
		super();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "CircleVo{" +
				"id='" + id + '\'' +
				", scriptId='" + scriptId + '\'' +
				", scriptUrl='" + scriptUrl + '\'' +
				'}';
	}
}
