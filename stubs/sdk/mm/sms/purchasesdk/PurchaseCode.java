// Stand-in for the SMS purchase SDK's result codes (mm.sms.purchasesdk.PurchaseCode): the codes
// this project and the billing stand-ins use, with their reasons, and the last status code.
package mm.sms.purchasesdk;

import java.util.HashMap;
import java.util.Map;

public class PurchaseCode {
	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;
	private static final Map<Integer, String[]> texts = new HashMap<Integer, String[]>();
	private static int statusCode = -1;

	static {
		put(INIT_OK, "初始化成功", "SDK is ready");
		put(ORDER_OK, "订购成功", "order paid");
		put(1101, "缺少应用ID或密钥", "appid or appkey is empty");
		put(1105, "需要联网验证", "the SDK is not in offline mode");
		put(1200, "计费配置读取失败", "mmiap.xml could not be read");
		put(1202, "鉴权通过，重新下单", "authorized, order again");
		put(1203, "鉴权失败", "authorization failed");
		put(1206, "未付费", "the order was not paid");
		put(1208, "计费点信息不全", "the pay code mapping lacks fields");
		put(1214, "已订购", "already ordered");
	}

	private static void put(int code, String reason, String description) {
		texts.put(code, new String[] { reason, description });
	}

	public static String getReason(int code) {
		String[] t = texts.get(code);
		return t != null ? t[0] : "未知错误(" + code + ")";
	}

	public static String getDescription(int code) {
		String[] t = texts.get(code);
		return t != null ? t[1] : "unknown code " + code;
	}

	public static int getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(int code) {
		statusCode = code;
	}
}
