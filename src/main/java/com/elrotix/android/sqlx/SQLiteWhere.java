/*
 * Builds an equality WHERE clause from key/value pairs, with each value stored as
 * String.valueOf(value) and quoted as a literal. A null value becomes the text 'null', and
 * appending a key again replaces its value. Because the pairs sit in a Hashtable, the order of the
 * AND terms is not fixed.
 */
package com.elrotix.android.sqlx;

import java.util.Enumeration;
import java.util.Hashtable;

public class SQLiteWhere {
	private Hashtable<String, String> hashtable = new Hashtable<String, String>();
	private static final String AND = " AND ";

	public SQLiteWhere() {
	}

	public SQLiteWhere(String key, Object value) {
		this();
		append(key, value);
	}

	public final SQLiteWhere append(String key, Object value) {
		hashtable.put(key, String.valueOf(value));
		return this;
	}

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		Enumeration<String> keies = hashtable.keys();
		Enumeration<String> values = hashtable.elements();
		while (values.hasMoreElements()) {
			String key = keies.nextElement();
			String value = values.nextElement();
			// escape single quotes inside the quoted literal
			stringBuffer.append(key).append("=").append("'").append(value.replace("'", "''")).append("'").append(AND);
		}
		if (stringBuffer.length() > 0)
			stringBuffer.delete(stringBuffer.length() - AND.length(), stringBuffer.length());
		return stringBuffer.toString();
	}
}
