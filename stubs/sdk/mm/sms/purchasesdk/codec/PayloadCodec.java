// Stand-in for the SMS purchase SDK's payload codec (mm.sms.purchasesdk.codec.PayloadCodec). It
// decodes nothing, so no configuration is read and no authorization is granted.
package mm.sms.purchasesdk.codec;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.auth.AuthManager;

public class PayloadCodec {
	public static String decode(String data) {
		return null;
	}

	// 鉴权失败：1203
	public static boolean checkAuth(AuthManager manager) {
		PurchaseCode.setStatusCode(1203);
		return false;
	}
}
