/*
 * Plain data holder for an item with an id, a script id and a script URL. It has getters, setters
 * and a toString that prints all three, and since the fields are public, callers may also read or
 * write them directly.
 */
package com.zendatia.app.community.fragment.bean;

public class CircleVo {
	@Override
	public String toString() {
		return "CircleVo{" +
				"id='" + id + '\'' +
				", scriptId='" + scriptId + '\'' +
				", scriptUrl='" + scriptUrl + '\'' +
				'}';
	}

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

	public CircleVo(String id) {
		this.id = id;
	}

	public CircleVo() {
		super();
	}

	public String id;

	public String scriptId;

	public String scriptUrl;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}

}
