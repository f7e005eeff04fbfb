package com.pelrimex.common.activities;

/**
 * Flash画面的Activity。子类在super.onCreate()之前用addFeature(FeatureType.FLASH)添加Flash功能点；
 * 显示期间在后台线程中执行{@link #initialize()}，之后跳转到{@link #getNextActivityClass()}。
 */
public abstract class FlashBaseActivity extends AbstractBaseActivity {

	/**
	 * 在后台线程中执行的初始化工作。
	 */
	public abstract void initialize() throws Exception;

	/**
	 * @return 初始化是否已经完成；未完成时Flash画面继续等待。
	 */
	public abstract boolean isInitDone();

	/**
	 * @return 下一个页面；返回null时退出应用程序。
	 */
	public abstract Class<?> getNextActivityClass();
}
