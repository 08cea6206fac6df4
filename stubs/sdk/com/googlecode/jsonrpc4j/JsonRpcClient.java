// Small replacement for jsonrpc4j's client (com.googlecode.jsonrpc4j.JsonRpcClient): the converter
// only names it for its logger.
package com.googlecode.jsonrpc4j;

public class JsonRpcClient {
}
