/*
 * Wraps a logistics query's route list in one Serializable, Gson-annotated field; toString prints
 * that list.
 */
package com.dorlevel.yitianxia.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 物流查询的最新结果
 */
public class LastResult implements Serializable {

	private static final long serialVersionUID = -2290157327604581730L;

	/*物流路由，最新的在前*/
	@Expose
	public List<Route> data;

	@Override
	public String toString() {
		return "LastResult [data=" + data + "]";
	}
}
