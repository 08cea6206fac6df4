// Small replacement for jsonrpc4j's request (com.googlecode.jsonrpc4j.JsonRpcRequestObject).
package com.googlecode.jsonrpc4j;

public class JsonRpcRequestObject {
	private final String id, jsonrpc, method;
	// 数组、集合、Map 或单个对象
	private final Object params;

	public JsonRpcRequestObject(String id, String jsonrpc, String method, Object params) {
		this.id = id;
		this.jsonrpc = jsonrpc;
		this.method = method;
		this.params = params;
	}

	public String getId() {
		return id;
	}

	public String getJsonrpc() {
		return jsonrpc;
	}

	public String getMethod() {
		return method;
	}

	public Object getParams() {
		return params;
	}
}
