// Stand-in for the app's payment helper over the Alipay and WeChat Pay SDKs (pay.PayHelper), which can't be had.
// It starts no payment: it answers unpaid, moves no money and posts no success event.
package pay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;

public final class PayHelper {

	private PayHelper() {
	}

	public static void startAlipay(Activity activity, Double amount, String orderSeq, String subject, String tag) {
		unpaid(activity);
	}

	public static void startWechatPay(Activity activity, IWXAPI api, String prepayId, String key) {
		unpaid(activity);
	}

	private static void unpaid(Activity activity) {
		Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
	}
}
