/*
 * Drives the SMSPurchase singleton under Robolectric with a listener that records init and billing
 * callbacks as strings. Each test re-inits with a fresh activity. An order shows a confirmation
 * AlertDialog on the main looper, and its buttons decide which billing code, if any, comes back.
 * The last test posts init and auth messages straight to the purchase's task handler.
 */
package mm.sms.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SMSPurchaseTest {
	final List<String> calls = new ArrayList<String>();
	final OnSMSPurchaseListener listener = new OnSMSPurchaseListener() {
		public void onInitFinish(int code) {
			calls.add("init " + code);
		}

		public void onBillingFinish(int code, HashMap result) {
			calls.add("bill " + code + " " + result);
		}
	};
	Activity activity;
	SMSPurchase purchase = SMSPurchase.getInstance();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		purchase.smsInit(activity, listener);
	}

	/**
	 * Clears earlier calls, places the order, then idles the main looper so a posted dialog gets
	 * shown. It returns the latest alert dialog, or null if none was shown.
	 */
	AlertDialog order(String key) {
		calls.clear();
		purchase.smsOrder(activity, key, listener);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void initReadsFeemapAndConfirmedOrderAnswersUnpaid() {
		// key/secret from feemap.prop reach the billing SDK, so init succeeds
		assertEquals("[init 100]", calls.toString());
		// Confirming with the positive button ends with code 1206 and a map holding the ordered
		// pay code.
		AlertDialog dialog = order("30000845715104");
		assertEquals("您正在购买4000金币，价格4元。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[bill 1206 {Paycode=30000845715104}]", calls.toString());
	}

	@Test
	public void shortMappingUnmappedCodeAndCancel() throws Exception {
		// Reaches the private prop table by reflection to add the key short mapped to 1,coins;
		// ordering it ends with 1208 and an empty map.
		java.lang.reflect.Field f = SMSPurchase.class.getDeclaredField("prop");
		f.setAccessible(true);
		((Properties) f.get(purchase)).setProperty("short", "1,coins");
		order("short");
		assertEquals("[bill 1208 {}]", calls.toString());

		// Resetting first means a null from order shows that this unmapped code brought up no
		// dialog and no callback.
		ShadowAlertDialog.reset();
		assertNull(order("99999"));
		assertEquals("[]", calls.toString());

		// Cancelling with the negative button must bring no callback at all.
		order("30000845715108").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", calls.toString());
	}

	@Test
	public void taskThreadRunsInitAndAuthThroughTaskHandler() {
		final List<String> got = new ArrayList<String>();
		PurchaseCallback caller = new PurchaseCallback() {
			public void onInitFinish(int code) {
				got.add("init " + code);
			}

			public void onResult(int code, HashMap result) {
				got.add("result " + code + " " + result);
			}

			public int getCode() {
				return 0;
			}

			public void onComplete() {
			}
		};
		Handler task = SMSPurchase.getTaskHandler(purchase);
		// What 0 carries init and what 1 carries auth, each with the caller as its object. The
		// task looper runs them, then the main looper is idled too, so anything they posted there
		// runs before the check.
		task.obtainMessage(0, caller).sendToTarget();
		task.obtainMessage(1, caller).sendToTarget();
		shadowOf(task.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		// auth fails (the codec decodes nothing), so the order ends with 1203 and no map
		assertEquals("[init 1000, result 1203 null]", got.toString());
		// no mmiap.xml and the network is up: the SMS SDK only serves offline devices
		assertEquals(1105, PurchaseInternal.loadConfig(activity));
	}
}
