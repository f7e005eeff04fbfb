// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): loads an image URL into a view, handed
// on to Universal Image Loader (set up with its defaults on first use).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	/**
	 * This stays 0 until configDefaultLoadingImage is called, and Universal Image Loader treats
	 * resource id 0 as no loading image.
	 */
	private int loadingImage;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(ImageView view, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		loader.displayImage(uri, view, new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.cacheInMemory(true).cacheOnDisk(true).build());
	}
}
