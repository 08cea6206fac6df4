// Stand-in for the SMS purchase SDK's package fingerprint check
// (mm.sms.purchasesdk.fingerprint.AppFingerprint). No fingerprint is computed or checked here.
package mm.sms.purchasesdk.fingerprint;

public class AppFingerprint {
	public static void init() {
	}
}
