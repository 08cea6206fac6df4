/*
 * Converts JSON-RPC requests and responses to and from streams using the libgdx Json library. read
 * parses the stream into a JsonValue tree and fills a JsonRpcResponseObject, returning early with
 * the error when one is present, or otherwise mapping the result to the caller's return type.
 * write registers a custom serializer for JsonRpcRequestObject on the shared Json instance, points
 * its writer at the output stream and flushes. The same Json instance serves read, write and
 * toJsonString, so settings changed through getJson or by write affect all three.
 */
package com.googlecode.jsonrpc4j.converter;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.googlecode.jsonrpc4j.JsonRpcClient;
import com.googlecode.jsonrpc4j.JsonRpcClientException;
import com.googlecode.jsonrpc4j.JsonRpcRequestObject;
import com.googlecode.jsonrpc4j.JsonRpcResponseObject;
import com.googlecode.jsonrpc4j.NoCloseOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibgdxMessageConverter implements MessageConverter {

    /**
     * Logs under the JsonRpcClient logger name, so FINE output here is enabled through that
     * client's logger.
     */
    private static final Logger LOGGER = Logger
            .getLogger(JsonRpcClient.class.getName());

    private JsonReader jsonReader = new JsonReader();

    private Json json;

    public LibgdxMessageConverter() {
        json = new Json();

        // Writes no class-name field, ignores unknown JSON members when reading, and emits
        // standard quoted JSON; disabling prototypes writes fields even when they equal a default
        // instance's values.
        json.setTypeName(null);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);
        json.setUsePrototypes(false);
    }

    /**
     * Uses the given Json as it is, so none of the default settings are applied, and write still
     * replaces its serializer for JsonRpcRequestObject.
     */
    public LibgdxMessageConverter(Json json) {
        this.json = json;
    }

    @Override
    public JsonRpcResponseObject read(Type methodReturnType,
            InputStream inputStream) throws IOException {

        // Parse response
        JsonValue response = jsonReader.parse(inputStream);
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE, "JSON-PRC Response: " + response.toString());
        }

        // Printed to standard output on every call, whatever the logger level is.
        System.out.println(response);
        // Check JSON-RPC Response Object
        if (!response.isObject()) {
            // A top-level array or primitive, such as a batch response, is rejected with code 0.
            throw new JsonRpcClientException(0,
                    "Invalid JSON-RPC response", response);
        }

        // Parse JSON-RPC Response Object
        JsonRpcResponseObject resp = new JsonRpcResponseObject();

        // get returns null for an absent member, so both id and jsonrpc have to be present for
        // asString to be reached.
        resp.setId(response.get("id").asString());
        resp.setJsonrpc(response.get("jsonrpc").asString());

        // Read error (if there is one)
        if (response.get("error") != null) {
            // Read error
            JsonValue errorNode = response.get("error");
            // An error member holding JSON null counts as no error, so a response containing
            // "error": null together with a result is read as a success.
            if (errorNode != null && !errorNode.isNull()) {
                ErrorResolver.JsonError jsonError = json.readValue(ErrorResolver.JsonError.class,
                        errorNode);
                resp.setError(jsonError);
                // Returning here leaves the result unread even if one is present.
                return resp;
            }
        }

        // Read result
        if (response.get("result") != null) {
            JsonValue resultNode = response.get("result");
            if (resultNode != null && !resultNode.isNull()) {
                // A result with no expected return type makes read return null instead of a
                // response object.
                if (methodReturnType == null) {
                    LOGGER.warning("Server returned result but returnType is null");
                    resp = null;
                } else {
                    // The cast holds only when methodReturnType is a Class; a parameterized type
                    // such as List<String> fails here with ClassCastException.
                    Object result = json.readValue(
                            (Class<Object>) methodReturnType, resultNode);
                    resp.setResult(result);
                }
            }
        }

        // When there is neither an error nor a non-null result, only id and jsonrpc are set.
        return resp;
    }

    @Override
    public void write(OutputStream out, JsonRpcRequestObject requestObject)
            throws IOException {
        // Registered on every call, replacing the previous serializer on the shared Json; its read
        // returns null, so request objects are only ever written.
        json.setSerializer(JsonRpcRequestObject.class,
                new Json.Serializer<JsonRpcRequestObject>() {

                    @Override
                    public JsonRpcRequestObject read(Json json,
                            JsonValue jsonData, Class type) {
                        return null;
                    }

                    @Override
                    public void write(Json json,
                            JsonRpcRequestObject request, Class knownType) {
                        json.writeObjectStart();
                        // A null id omits the member, which makes the request a JSON-RPC
                        // notification.
                        if (request.getId() != null) {
                            json.writeValue("id", request.getId());
                        }
                        json.writeValue("jsonrpc", request.getJsonrpc());
                        json.writeValue("method", request.getMethod());

                        Object arguments = request.getParams();
                        if (arguments != null) {
                            // Arrays are cast to Object[] and written as a JSON array; for
                            // example, params {1, 2} produce "params":[1,2].
                            if (arguments.getClass().isArray()) {
                                // Array arguments
                                json.writeArrayStart("params");
                                for (Object object : (Object[]) arguments) {
                                    json.writeValue(object);
                                }
                                json.writeArrayEnd();
                            } else if (Collection.class.isInstance(arguments)) {
                                // Collection arguments
                                Collection<?> args = Collection.class
                                        .cast(arguments);
                                // Empty collections and maps omit params entirely, while an empty
                                // array still writes "params":[].
                                if (!args.isEmpty()) {
                                    json.writeArrayStart("params");
                                    for (Object object : args) {
                                        json.writeValue(object);
                                    }
                                    json.writeArrayEnd();
                                }
                            } else if (Map.class.isInstance(arguments)) {
                                // Map arguments
                                Map<String, Object> map = Map.class
                                        .cast(arguments);
                                if (!map.isEmpty()) {
                                    json.writeObjectStart("params");
                                    for (Map.Entry<String, Object> entry : map
                                            .entrySet()) {
                                        // Map keys become member names; for example, {x=1} writes
                                        // "params":{"x":1}.
                                        json.writeValue(entry.getKey(),
                                                entry.getValue());
                                    }
                                    json.writeObjectEnd();
                                }
                            } else {
                                // Non-collection, should be anything
                                json.writeValue("params", arguments);
                            }
                        }
                        json.writeObjectEnd();

                    }
                });

        // Logging request
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.log(Level.FINE,
                    "JSON-PRC Request: " + json.toJson(requestObject));
        }

        // Write to stream
        json.setWriter(new PrintWriter(new NoCloseOutputStream(out)));
        json.writeValue(requestObject);
        // The flush is required because the PrintWriter buffers text before it reaches out.
        json.getWriter().flush();

    }

    public Json getJson() {
        // Returns the live instance, so any change applies to later read, write and toJsonString
        // calls.
        return json;
    }

    @Override
    public String toJsonString(Object obj) {
        // Uses the same settings; after the first write, request objects go through the custom
        // serializer.
        return json.toJson(obj);
    }
}
