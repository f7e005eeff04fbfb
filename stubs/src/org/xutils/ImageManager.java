// Stand-in for xUtils 3 (org.xutils.ImageManager): binds an image URL to an ImageView with the
// given options, handed on to Universal Image Loader (set up with its defaults on first use).
package org.xutils;

import org.xutils.image.ImageOptions;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageManager {
	public void bind(ImageView view, String url, ImageOptions options) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		if (options.crop) {
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Memory and disk caching are always on, whatever the options say, while xUtils 3 lets
		// ImageOptions turn the memory cache off.
		DisplayImageOptions display = new DisplayImageOptions.Builder().showImageOnLoading(options.loadingDrawableId)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(options.circular ? new CircleBitmapDisplayer()
						: options.radius > 0 ? new RoundedBitmapDisplayer(options.radius) : new SimpleBitmapDisplayer())
				.build();
		ImageSize size = options.width > 0 && options.height > 0 ? new ImageSize(options.width, options.height) : null;
		loader.displayImage(url, new ImageViewAware(view), display, size, null, null);
	}
}
