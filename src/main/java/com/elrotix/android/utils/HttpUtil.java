package com.elrotix.android.utils;

import java.io.InputStream;

/** HTTP 请求的回调 */
public class HttpUtil {

	public interface OnResultListener {

		/**
		 * 一次请求的回调 (HttpMimeUtil.doPost): onExecute 在调用线程, 其余在请求线程。
		 */
		public interface OnResponseListener<T> {
			public void onExecute();

			/** 状态 200, 参数是响应体 */
			public void onResult(InputStream in);

			/** 200 以外的状态 */
			public void onErrorCode(int code);

			/** 连不上或请求出错 */
			public void onException(Exception e);
		}
	}
}
