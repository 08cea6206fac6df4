// Stand-in for the SMS purchase SDK's config value decrypter
// (mm.sms.purchasesdk.fingerprint.IdentifyApp). It decodes nothing: every value gives null.
package mm.sms.purchasesdk.fingerprint;

public class IdentifyApp {
	public static String decryptPapaya(String data) {
		return null;
	}
}
