// Stand-in for xUtils 3 (org.xutils.image.ImageOptions): how ImageManager.bind shows an image.
package org.xutils.image;

public class ImageOptions {
	public int loadingDrawableId;
	public int width;
	public int height;
	public boolean crop;
	public boolean circular;
	public int radius;

	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setLoadingDrawableId(int resId) {
			options.loadingDrawableId = resId;
			return this;
		}

		public Builder setSize(int width, int height) {
			options.width = width;
			options.height = height;
			return this;
		}

		public Builder setCrop(boolean crop) {
			options.crop = crop;
			return this;
		}

		public Builder setCircular(boolean circular) {
			options.circular = circular;
			return this;
		}

		public Builder setRadius(int radius) {
			options.radius = radius;
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
