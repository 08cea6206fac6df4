// Small replacement for jsonrpc4j's ErrorResolver (com.googlecode.jsonrpc4j.ErrorResolver): only
// its JsonError, the "error" member of a response, read by libgdx's Json.
package com.googlecode.jsonrpc4j;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public interface ErrorResolver {
	class JsonError implements Json.Serializable {
		public int code;
		public String message;
		// 任意 JSON，可为 null
		public JsonValue data;

		public void read(Json json, JsonValue v) {
			code = v.getInt("code", 0);
			message = v.getString("message", null);
			data = v.get("data");
		}

		public void write(Json json) {
			json.writeValue("code", code);
			json.writeValue("message", message);
		}
	}
}
