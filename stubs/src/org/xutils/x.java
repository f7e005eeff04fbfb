// Stand-in for xUtils 3 (org.xutils.x): the entry point of its image manager.
package org.xutils;

public final class x {
	private static final ImageManager imageManager = new ImageManager();

	public static ImageManager image() {
		return imageManager;
	}
}
