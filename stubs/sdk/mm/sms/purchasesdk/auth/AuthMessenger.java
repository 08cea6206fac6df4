// Stand-in for the SMS purchase SDK's order messenger (mm.sms.purchasesdk.auth.AuthMessenger):
// hands the order reply on; without an authorization session it can only report 1203.
package mm.sms.purchasesdk.auth;

import android.os.Message;

public class AuthMessenger {
	public static void send(AuthManager manager, Message reply) {
		if (manager == null) {
			reply.arg1 = 1203;
		}
		reply.sendToTarget();
	}
}
