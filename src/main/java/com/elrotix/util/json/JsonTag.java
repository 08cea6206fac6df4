package com.elrotix.util.json;

import com.google.gson.Gson;

/**
 * 对象的 JSON 文本 (Gson): 字段名为键, 列表为数组, null 字段省略。
 */
public class JsonTag {

	private Object object;

	public JsonTag(Object object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return new Gson().toJson(object);
	}
}
