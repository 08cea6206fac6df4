// Stand-in for the SMS purchase SDK's authorization session (mm.sms.purchasesdk.auth.AuthManager).
// It holds nothing: no authorization is ever granted here (see codec.PayloadCodec.checkAuth).
package mm.sms.purchasesdk.auth;

public class AuthManager {
}
