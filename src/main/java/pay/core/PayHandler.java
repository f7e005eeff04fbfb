package pay.core;

import android.app.Activity;

import com.garletor.pay.IPayResult;

import java.util.Map;

/**
 * 处理对应类型的操作
 */
public interface PayHandler {

	/**
	 * 绑定当前页面对象
	 * 
	 * @param activity
	 *            activity.
	 */
	void attachActivity(Activity activity);

	/**
	 * 处理
	 * 
	 * @param params
	 *            请求参数.
	 * @param payResult
	 *            支付结果返回.
	 */
	void handleResult(Map<String, String> params, IPayResult payResult);
}
