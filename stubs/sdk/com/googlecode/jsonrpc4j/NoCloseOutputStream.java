// Small replacement for jsonrpc4j's NoCloseOutputStream (com.googlecode.jsonrpc4j.NoCloseOutputStream):
// closing it only flushes, so the caller's stream stays open.
package com.googlecode.jsonrpc4j;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NoCloseOutputStream extends FilterOutputStream {
	public NoCloseOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
