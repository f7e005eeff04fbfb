package com.pelrimex.common.ad;

import com.pelrimex.common.activities.AbstractBaseActivity;

/**
 * 功能点创建器的定义。
 * 
 */
public interface FeatureCreator {

	/**
	 * 创建一个功能点对象。
	 * 
	 * @param featureType 需要创建的功能点的类型，类型的范围是[0, {@link FeatureType#MAX_FEATURE}]。
	 * @param activity 这个功能点所伴生的Activity对象。
	 * @return 如果是功能工厂支持创建的功能点类型，将会返回功能点对象；否则，返回<code>null</code>。
	 */
	public Feature createFeature(int featureType,
			AbstractBaseActivity activity);
}
