/*
 * Carries the version number, change notes and install address of an app update, and check decides
 * whether they are complete enough to show the update dialog.
 */
package com.dorlevel.yitianxia.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * <p>应用更新数据实体类</p>
 */
public class AppUpdate implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = -9060528443520444058L;
	
	/** 版本号 */
	@Expose
	public String client_version__number;
	
	/** 更新内容 */
	@Expose
	public String client_detail;
	
	/** 安装地址 */
	@Expose
	public String client_url;
	
	/**
	 * <p>判断传下来的版本信息是否可用，若不可用则不显示对话框</p>
	 * @return true可用 false不可用
	 */
	public boolean check() {
		// TextUtils.isEmpty is true for null or zero length, so a single blank field makes the
		// result false; for example, client_url = "" gives false.
		return !TextUtils.isEmpty(client_version__number) && !TextUtils.isEmpty(client_detail) && !TextUtils.isEmpty(client_url);
	}

	@Override
	public String toString() {
		return "AppUpdate [client_version__number=" + client_version__number + ", client_detail=" + client_detail
				+ ", client_url=" + client_url + "]";
	}
	
}
