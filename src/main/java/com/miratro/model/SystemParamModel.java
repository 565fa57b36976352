/*
 * Describes the client through one shared instance created lazily by getInstance; the defaults are
 * the Android device type and a fixed version string until setApp_version replaces it.
 */
package com.miratro.model;

import java.io.Serializable;

/**
 * 系统参数: sent as "sp" with every request. One shared instance; the values are plain
 * descriptions of the client, no keys or tokens.
 */
public class SystemParamModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private static SystemParamModel instance;

	// 设备类型 1windows 2android 3ios
	private String device_type = "2";
	// 客户端版本 (android:versionName)
	private String app_version = "1.0";

	/**
	 * Synchronized so that two threads racing on the first call still share one instance; later
	 * calls return it without creating another.
	 */
	public static synchronized SystemParamModel getInstance() {
		if (instance == null) {
			instance = new SystemParamModel();
		}
		return instance;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getApp_version() {
		return app_version;
	}

	/**
	 * Mutates the shared instance, so every request holding it sends the new value.
	 */
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
}
