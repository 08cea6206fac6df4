// Small replacement for jsonrpc4j's response (com.googlecode.jsonrpc4j.JsonRpcResponseObject).
package com.googlecode.jsonrpc4j;

public class JsonRpcResponseObject {
	private String id, jsonrpc;
	private Object result;
	private ErrorResolver.JsonError error;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public ErrorResolver.JsonError getError() {
		return error;
	}

	public void setError(ErrorResolver.JsonError error) {
		this.error = error;
	}
}
