/*
 * Holds one ad-slot configuration entry (id, on/off switch, priority, type, platform) as plain
 * strings, and reads a JSON array of such entries in JsonArryToDB.
 */
package com.jq.ads.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItemEntity {

	private String id;
	private String ad_switch;
	private String priority;		//权重优先级
	private String type;
	private String platform;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAd_switch() {
		return ad_switch;
	}

	public void setAd_switch(String ad_switch) {
		this.ad_switch = ad_switch;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Builds one AdItemEntity per array element using optString, so a missing key gives an empty
	 * string. A non-object element makes getJSONObject throw JSONException, which ends the loop
	 * with no error reported.
	 */
	public void JsonArryToDB(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				AdItemEntity adItemEntity = new AdItemEntity();
				adItemEntity.setType(obj.optString("type"));
				adItemEntity.setId(obj.optString("ads_id"));
				adItemEntity.setPriority(obj.optString("priority"));
				adItemEntity.setAd_switch(obj.optString("swith")); // 查看接口返回的字段
				adItemEntity.setPlatform(obj.optString("platform"));
			}
		}catch (JSONException e){

		}

	}
}
