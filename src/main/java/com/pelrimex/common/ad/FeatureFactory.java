/*
 * Maps feature type constants to new Feature objects through a lazily created single instance.
 * Each call returns a fresh object. Unknown types yield null, and the flash feature also yields
 * null, with a warning, unless the activity is a FlashBaseActivity.
 */
package com.pelrimex.common.ad;

import android.util.Log;

import com.pelrimex.common.activities.AbstractBaseActivity;
import com.pelrimex.common.activities.FlashBaseActivity;

/**
 * 功能工厂类。
 * 
 * 功能工厂类创建功能对象。这个类是一个Singleton模式。
 * 
 */
public class FeatureFactory implements FeatureCreator {

	/** 功能工厂的单一实例。 **/
	private static FeatureFactory instance = null;

	/**
	 * 创建一个功能工厂类的对象实例。
	 */
	private FeatureFactory() {

	}

	/**
	 * 取得功能工厂类的单一实例。
	 * 
	 * @return 功能工厂类的单一实例。
	 */
	public static FeatureFactory getInstance() {
		// The instance is created on the first call and reused by every later call.
		if (instance == null) {
			instance = new FeatureFactory();
		}

		return instance;
	}

	/**
	 * {@inheritDoc}<br>
	 * 
	 * 支持以下的功能创建：
	 * <ul>
	 * <li> {@link FeatureType#COMMON_TITLE} 通用标题功能。</li>
	 * <li> {@link FeatureType#ABOUT} 关于对话框功能。</li>
	 * <li> {@link FeatureType#FLASH} Flash画面功能。注意：只有继承了FlashBaseActivity的类才允许创建这个功能。</li>
	 * <li> {@link FeatureType#COMMON_TAB} CommonTab功能。</li>
	 * </ul>
	 */
	@Override
	public Feature createFeature(int featureType, AbstractBaseActivity activity) {
		Feature f = null;

		if (featureType == FeatureType.ABOUT) {
			f = new AdPanel(activity);
		} else if (featureType == FeatureType.COMMON_TITLE) {
			f = new CommonTitleFeature(activity);
		} else if (featureType == FeatureType.FLASH) {
			// FlashFeature casts its activity to FlashBaseActivity, so other activities are
			// rejected here rather than failing later.
			if (activity instanceof FlashBaseActivity) {
				f = new FlashFeature((FlashBaseActivity) activity);
			} else {
				Log.w("PelrimexAndroidCommon", "功能工厂无法制造Flash功能点，Flash功能点要求传入的Activity是FlashBaseActivity。");
				f = null;
			}
		} else if(featureType == FeatureType.COMMON_TAB) {
			f = new CommonTab(activity);
		}

		return f;
	}

}
