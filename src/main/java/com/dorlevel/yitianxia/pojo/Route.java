/*
 * Holds one timed entry read from JSON: time, its text in context (not content), and the ftime,
 * areaCode, areaName and status strings, all kept exactly as sent.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Route implements Serializable {

	private static final long serialVersionUID = 3149157591511355113L;

	/*时间*/
	@Expose
	public String time;
	
	/*内容*/
	@Expose
	public String context;
	
	@Expose
	public String ftime;
	
	@Expose
	public String areaCode;
	
	@Expose
	public String areaName;
	
	@Expose
	public String status;

	public Route() {
	}

	@Override
	public String toString() {
		return "Route [time=" + time + ", context=" + context + ", ftime="
				+ ftime + ", areaCode=" + areaCode + ", areaName=" + areaName
				+ ", status=" + status + "]";
	}

}
