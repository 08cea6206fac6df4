// Small replacement for jsonrpc4j's client error (com.googlecode.jsonrpc4j.JsonRpcClientException),
// carrying a libgdx JsonValue.
package com.googlecode.jsonrpc4j;

import com.badlogic.gdx.utils.JsonValue;

public class JsonRpcClientException extends RuntimeException {
	public final int code;
	public final JsonValue data;

	public JsonRpcClientException(int code, String message, JsonValue data) {
		super(message);
		this.code = code;
		this.data = data;
	}
}
