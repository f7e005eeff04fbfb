// Stand-in for AndBase (com.ab.image.AbImageLoader): loads an image URL into an ImageView, handed on
// to Universal Image Loader (set up with its defaults on first use), and tells the listener, if any.
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AbImageLoader {
	public interface OnImageListener {
		void onSuccess(Bitmap bitmap);

		void onError();
	}

	private final Context context;

	public AbImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void displayImage(ImageView view, String url, final OnImageListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		loader.displayImage(url, view, listener == null ? null : new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
				listener.onSuccess(bitmap);
			}

			@Override
			public void onLoadingFailed(String uri, View v, FailReason reason) {
				listener.onError();
			}
		});
	}
}
