/*
 * Sends an object's fields as a multipart POST on a new thread. toMap turns each non-null field
 * into a string: types with a FieldParser go as String.valueOf, and any other type is serialized
 * as XML by TagX or as JSON by JsonTag, depending on the static protocol, and URL-encoded when
 * encodeURL is set. execute calls onExecute on the caller's thread, then posts on a worker thread
 * and reports through onResult, onErrorCode or onException. protocol, encodeURL and logListener
 * are static, so they apply to every later call.
 */
package com.elrotix.android.utils;

import com.elrotix.android.utils.HttpUtil.OnResultListener.OnResponseListener;
import com.elrotix.util.fields.FieldParser;
import com.elrotix.util.fields.FieldUtil;
import com.elrotix.util.json.JsonTag;
import com.elrotix.util.tagx.TagX;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpMimeUtil {

	private static HttpMimeUtilLogListener logListener;
	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 3000;

	/**
	 * toMap reads this on the caller's thread when doPost builds its parameters.
	 */
	private static Protocol protocol = Protocol.XML;
	private static boolean encodeURL = true;

	public static void setProtocol(Protocol protocol) {
		HttpMimeUtil.protocol = protocol;
	}

	public enum Protocol {
		JSON, XML
	}

	public static void setEncodeURL(boolean encodeURL) {
		HttpMimeUtil.encodeURL = encodeURL;
	}

	private final static HashMap<String, String> toMap(Object object) {
		HashMap<String, String> params = new HashMap<String, String>();
		List<Field> fields = FieldUtil.getFields(object);
		for (Field field : fields) {
			try {
				Object value = field.get(object);
				if (value != null) {
					FieldParser fieldParser = FieldParser.get(field);
					if (fieldParser != null) {
						// Values with a FieldParser are sent as plain text and are never
						// URL-encoded; only serialized values pass through encodeURL.
						params.put(field.getName(), String.valueOf(value));
					} else {
						String param = null;
						if (protocol.equals(Protocol.XML))
							param = new TagX(value).toString(false);
						else if (protocol.equals(Protocol.JSON))
							param = new JsonTag(value).toString();

						// Encoding happens before the StringBody is built, so the server receives
						// percent-encoded text; for example, a space arrives as "+".
						if (encodeURL)
							param = URLEncoder.encode(param, "UTF-8");
						params.put(field.getName(), param);
					}
				}
			} catch (Exception e) {
				// A field that cannot be read or serialized is left out, and the remaining fields
				// are still sent.
				e.printStackTrace();
			}
		}
		return params;
	}

	public final static <T> void doPost(final String server, final Object object, final OnResponseListener<T> listener) {
		execute(server, toMap(object), null, listener);
	}

	public final static <T> void doPost(final String server, final Object object, final File[] files, final OnResponseListener<T> listener) {
		HashMap<String, File> map = new HashMap<String, File>();
		if (files != null) {
			// The first file goes as "file", the next ones as "file1", "file2", ...
			for (int i = 0; i < files.length; i++) {
				// For example, three files are sent as parts named file, file1 and file2.
				map.put(i == 0 ? "file" : "file" + i, files[i]);
			}
		}
		execute(server, toMap(object), map, listener);
	}

	public final static <T> void doPost(final String server, final Object object, final HashMap<String, File> files, final OnResponseListener<T> listener) {
		execute(server, toMap(object), files, listener);
	}

	public final static <T> void execute(final String server, final HashMap<String, String> params, final HashMap<String, File> files, final OnResponseListener<T> listener) {
		// Only onExecute runs on the calling thread; onResult, onErrorCode and onException run on
		// the worker thread.
		listener.onExecute();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					log("start : " + server);
					HttpPost post = new HttpPost(server);
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					if (params != null) {
						for (Entry<String, String> entry : params.entrySet()) {
							StringBody stringBody = new StringBody(String.valueOf(entry.getValue()), Charset.forName(HTTP.UTF_8));
							multipartEntity.addPart(entry.getKey(), stringBody);
							log("params : " + entry.getKey() + " = " + entry.getValue());
						}
					}
					if (files != null) {
						for (Entry<String, File> entry : files.entrySet()) {
							FileBody fileBody = new FileBody(entry.getValue(), "multipart/form-data");
							multipartEntity.addPart(entry.getKey(), fileBody);
							log("files : " + entry.getKey() + " = " + entry.getValue());
						}
					}
					post.setEntity(multipartEntity);

					HttpClient client = new DefaultHttpClient();
					client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
					client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONNECTION_TIMEOUT);
					log("execute : " + server);
					HttpResponse response = client.execute(post);
					int recode = response.getStatusLine().getStatusCode();
					log("getStatusCode : " + recode);
					// The content stream belongs to the connection, which is shut down right after
					// onResult returns, so the listener must read it fully inside onResult.
					if (recode == HttpStatus.SC_OK)
						listener.onResult(response.getEntity().getContent());
					else
						listener.onErrorCode(recode);
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
					listener.onException(e);
				}
			}
		}).start();
	}

	/**
	 * 日志输出 内部使用
	 * 
	 * @param text
	 */
	private final static void log(String text) {
		// Logging does nothing unless a listener has been set.
		if (logListener != null)
			logListener.onLog(text);
	}

	public static void setHttpMimeUtilLogListener(HttpMimeUtilLogListener logListener) {
		HttpMimeUtil.logListener = logListener;
	}

	/**
	 * 日志输出监听 主要用户打印请求服务器日志
	 * 
	 */
	public interface HttpMimeUtilLogListener {
		public void onLog(String text);
	}
}
