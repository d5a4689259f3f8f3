/*
 * Mirrors a logistics query response as exposed string fields plus a nested LastResult; toString
 * includes lastResult through its own toString.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>物流信息模型</p>
 */
public class ExpressData implements Serializable {

	/**序列化*/
	private static final long serialVersionUID = 8543095484628962009L;

	@Expose
	public String status;
	
	@Expose
	public String billstatus;
	
	@Expose
	public String message;
	
	@Expose
	public String state;
	
	@Expose
	public String condition;
	
	/**
	 * The only field that is not a String; Gson fills it from a nested JSON object of the same
	 * name.
	 */
	@Expose
	public LastResult lastResult;

	@Override
	public String toString() {
		return "ExpressData [status=" + status + ", billstatus=" + billstatus + ", message=" + message + ", state="
				+ state + ", condition=" + condition + ", lastResult=" + lastResult + "]";
	}
	
}
