/*
 * Receives SMS billing results and passes them to GameOne.hand: any code other than ORDER_OK
 * stores its reason in GameOne.yuan and posts 104, and success posts 103. onInitFinish ignores the
 * init result.
 */
package com.dorvalia.sdk;

import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;

public class IAPListener implements OnSMSPurchaseListener{
	private final String TAG = "IAPListener";
	
	@Override
	public void onInitFinish(int code){
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {

		Log.d(TAG,"billing finish, status code = " + code);
		
		
		if (code != PurchaseCode.ORDER_OK) {
			String reason = PurchaseCode.getReason(code);
			// yuan is written before posting 104, because sendErr reads it when the message is
			// handled.
			GameOne.yuan = reason;
			GameOne.hand.sendEmptyMessage(104);
			System.out.println("订购结果：" + reason);
			return;
		}
		// 交易信息
		String result = "订购结果：" + "订购成功";
		// Success is reported before the extras are read. arg1 only adds the pay code and trade id
		// to a log line, and it may be null.
		GameOne.hand.sendEmptyMessage(103);
		// 获取TradeID
		// 可以为null
		if (arg1 != null) {
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
			String tradeID = (String) arg1.get("TradeID");
			if (tradeID != null && tradeID.trim().length() != 0) {
				result += ",tradeid:" + tradeID;
			}
		}
		System.out.println(result);
	}

}
