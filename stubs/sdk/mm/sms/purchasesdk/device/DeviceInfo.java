// Stand-in for the SMS purchase SDK's package reader (mm.sms.purchasesdk.device.DeviceInfo): the
// billing config mmiap.xml at the root of the package, or null when there is none.
package mm.sms.purchasesdk.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeviceInfo {
	public static String getConfigXml() {
		InputStream in = DeviceInfo.class.getClassLoader().getResourceAsStream("mmiap.xml");
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toString("utf-8");
		} catch (IOException e) {
			return null;
		}
	}
}
