/*
 * save writes an object's unformatted TagX text as UTF-8, and load reads the whole file back and
 * converts it with TagXUtil into the requested class. A second save for the same class replaces
 * the earlier file.
 */
package com.elrotix.util.file;

import com.elrotix.util.tagx.TagX;
import com.elrotix.util.tagx.TagXUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 按类存取一个对象: 以 TagX 文本存在 java.io.tmpdir (Android 上是应用的缓存目录) 下, 文件名为类的全名。
 */
public class FileUtil {

	private static File getFile(Class<?> clazz) {
		// A class com.x.Item maps to "com.x.Item.tagx"; save uses the object's runtime class, so
		// load must be given that same class.
		return new File(System.getProperty("java.io.tmpdir"), clazz.getName() + ".tagx");
	}

	public static final void save(Object object) throws IOException {
		OutputStream out = new FileOutputStream(getFile(object.getClass()));
		try {
			out.write(new TagX(object).toString(false).getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** 没存过时抛 FileNotFoundException */
	public static final <T> T load(Class<T> clazz) throws IOException {
		File file = getFile(clazz);
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			// The buffer is the file length cast to int, and readFully either fills it completely
			// or throws EOFException.
			byte[] bytes = new byte[(int) file.length()];
			in.readFully(bytes);
			// A conversion error surfaces as IllegalArgumentException from toObject.
			return TagXUtil.parseTag(new String(bytes, "UTF-8")).toObject(clazz);
		} finally {
			in.close();
		}
	}
}
