// Stand-in for the SMS purchase SDK's settings store (mm.sms.purchasesdk.util.SettingsStore).
package mm.sms.purchasesdk.util;

public class SettingsStore {
	public static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
