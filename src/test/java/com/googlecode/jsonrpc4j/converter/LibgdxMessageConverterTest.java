/*
 * Checks how LibgdxMessageConverter maps JSON-RPC to JSON. write serialises a 2.0 "move" request
 * with each form of params and compares exact UTF-8 text. read parses a response, turning result
 * into the given type and error into its fields. A top-level value that is not an object must be
 * refused.
 */
package com.googlecode.jsonrpc4j.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.googlecode.jsonrpc4j.JsonRpcClientException;
import com.googlecode.jsonrpc4j.JsonRpcRequestObject;
import com.googlecode.jsonrpc4j.JsonRpcResponseObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class LibgdxMessageConverterTest {
	public static class Point {
		public int x, y;
	}

	LibgdxMessageConverter converter = new LibgdxMessageConverter();

	/**
	 * Builds the request with version 2.0 and method move, and returns the bytes written as UTF-8
	 * text.
	 */
	String write(String id, Object params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		converter.write(out, new JsonRpcRequestObject(id, "2.0", "move", params));
		return out.toString("utf-8");
	}

	JsonRpcResponseObject read(Class<?> type, String json) throws IOException {
		return converter.read(type, new ByteArrayInputStream(json.getBytes("utf-8")));
	}

	@Test
	public void writesRequestWithEachFormOfParams() throws IOException {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("x", 1);
		Point p = new Point();
		p.x = 3;
		// An Object[] becomes a JSON array, and a given id is written as a string first.
		assertEquals("{\"id\":\"7\",\"jsonrpc\":\"2.0\",\"method\":\"move\",\"params\":[1,\"a\"]}", write("7", new Object[] { 1, "a" }));
		// A null id leaves the id key out; a List is also written as an array.
		assertEquals("{\"jsonrpc\":\"2.0\",\"method\":\"move\",\"params\":[1,2]}", write(null, Arrays.asList(1, 2)));
		// A Map becomes an object in the LinkedHashMap's insertion order.
		assertEquals("{\"jsonrpc\":\"2.0\",\"method\":\"move\",\"params\":{\"x\":1}}", write(null, map));
		// A plain object writes all its public fields, including y at its default of 0.
		assertEquals("{\"jsonrpc\":\"2.0\",\"method\":\"move\",\"params\":{\"x\":3,\"y\":0}}", write(null, p));
	}

	@Test
	public void readsResultIntoReturnType() throws IOException {
		// result is built as a Point because that type was passed in.
		JsonRpcResponseObject r = read(Point.class, "{\"id\":\"7\",\"jsonrpc\":\"2.0\",\"result\":{\"x\":4,\"y\":5}}");
		assertEquals("7", r.getId());
		assertEquals(5, ((Point) r.getResult()).y);
		assertNull(r.getError());
	}

	@Test
	public void readsErrorAndRefusesNonObject() throws IOException {
		// With both error and result present, error is read and result is left null.
		JsonRpcResponseObject r = read(Point.class,
				"{\"id\":\"7\",\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32601,\"message\":\"no such method\",\"data\":\"move\"},\"result\":{\"x\":1}}");
		assertEquals(-32601, r.getError().code);
		assertEquals("no such method", r.getError().message);
		// data is kept as a JSON value and read here with asString.
		assertEquals("move", r.getError().data.asString());
		assertNull(r.getResult());
		try {
			// A top-level array must throw JsonRpcClientException with this exact message.
			read(Point.class, "[1,2]");
			fail();
		} catch (JsonRpcClientException e) {
			assertEquals("Invalid JSON-RPC response", e.getMessage());
		}
	}
}
