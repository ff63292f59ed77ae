/*
 * Collects the string parameters of one request under a service number fixed at construction.
 * getData returns the internal map itself, not a copy, so later setData calls show through it.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一个服务请求的参数；值为 null 时去掉该参数
 */
public class NiuDataParser implements Serializable {
	private final int service;
	private final HashMap<String, String> data = new HashMap<String, String>();

	public NiuDataParser(int service) {
		this.service = service;
	}

	public int getService() {
		return service;
	}

	public void setData(String key, String value) {
		if (value == null) {
			data.remove(key);
		} else {
			data.put(key, value);
		}
	}

	public HashMap<String, String> getData() {
		return data;
	}
}
