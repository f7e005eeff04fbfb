/*
 * Sets a loaded bitmap on the ImageView given at construction. onError leaves that view as it is,
 * so a failed image stays blank.
 */
package com.garletor.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ab.image.AbImageLoader;

/**
 * Puts a loaded screenshot into its page of the DetailViewPager; a failed load leaves the page empty.
 */
class ImageLoadCallback implements AbImageLoader.OnImageListener {

	private final ImageView view;

	ImageLoadCallback(DetailViewPager activity, ImageView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}

	@Override
	public void onError() {
	}
}
