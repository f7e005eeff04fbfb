package pay.core;

/**
 * 支付操作
 * 
 */
public interface PayAction {

	/**
	 * 提交请求参数
	 */
	void submit();

	/**
	 * 准备
	 */
	void prepare();
}
