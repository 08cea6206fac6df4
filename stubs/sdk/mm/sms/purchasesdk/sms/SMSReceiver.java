// Stand-in for the SMS purchase SDK's reply-SMS receiver (mm.sms.purchasesdk.sms.SMSReceiver):
// only its on/off switch; no SMS arrives here.
package mm.sms.purchasesdk.sms;

public class SMSReceiver {
	public static boolean receiverEnabled;
}
