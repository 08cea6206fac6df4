// Small replacement for jsonrpc4j's message converter interface
// (com.googlecode.jsonrpc4j.converter.MessageConverter), in the form LibgdxMessageConverter implements.
package com.googlecode.jsonrpc4j.converter;

import com.googlecode.jsonrpc4j.JsonRpcRequestObject;
import com.googlecode.jsonrpc4j.JsonRpcResponseObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface MessageConverter {
	JsonRpcResponseObject read(Type methodReturnType, InputStream in) throws IOException;

	void write(OutputStream out, JsonRpcRequestObject request) throws IOException;

	String toJsonString(Object obj);
}
