/*
 * Caller callback stored by checkFee: 103 leads to smsOK and 104 leads to smsFail.
 */
package com.dorvalia.sdk;

public abstract class appboolean {
	/**
	 * 计费成功
	 */
	public abstract void smsOK();

	/**
	 * 计费失败
	 */
	public abstract void smsFail();
}
