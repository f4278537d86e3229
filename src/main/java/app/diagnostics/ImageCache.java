/*
 * Serves SWT images loaded from a source string through two singletons, one keeping images as
 * loaded and one keeping them rotated. getImage picks the singleton by its flag, and ImageEntry
 * reads that flag through getRotate while loading. release and clear act on both singletons, so
 * callers need not track which one produced an image.
 */
package app.diagnostics;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Resource;

/**
 * @see FontCache
 * 
 */
public final class ImageCache extends ResourceCache {
	private static final ImageCache plainInstance = new ImageCache(false);
	private static final ImageCache rotatedInstance = new ImageCache(true);
	/**
	 * Fixed per instance; ImageEntry reads it through getRotate while its entry is being
	 * constructed.
	 */
	private final boolean rotate;

	private ImageCache(/*@ReadOnly*/ final boolean rotate) {
		super();
		this.rotate = rotate;
	}

	protected CacheEntry newEntry(final String key) {
		return new ImageEntry(this, key);
	}

	protected String keyOf(final Image image) {
		return "";
	}

	public static Image getImage(final String source, final /*@ReadOnly*/ boolean rotate) {
		try {
			return rotate ? (Image) rotatedInstance.acquire(source) : (Image) plainInstance.acquire(source);
		} catch(final ResourceException re) {
			throw re;
		}
	}

	public static void release(final Image image) {
		plainInstance.releaseResource(image);
		rotatedInstance.releaseResource(image);
	}

	/**
	 * Flushes both image caches.
	 */
	public static void clear() {
		plainInstance.flushAll();
		rotatedInstance.flushAll();
	}

	/**
	 * Return a version of the image rotated by 90 degrees, with rows and columns swapped.
	 * 
	 * @param image source image
	 * @return the rotated image
	 */
	private static Image rotatePixels(final Image image) {
		final ImageData oldData = image.getImageData();
		// Width and height swap: a 3-wide, 2-high image gives data 2 wide and 3 high, with the
		// same depth and palette so pixel values copy unchanged.
		final ImageData newData = new ImageData(oldData.height, oldData.width, oldData.depth, oldData.palette);
		try {
			int sw_mask = 0x80;
			final /*@ReadOnly*/ boolean southwest = (sw_mask & 0x80) == 0x80;

			for (int x = 0; x < oldData.width; x++) {
				for (int y = 0; y < oldData.height; y++) {
					final int newX = southwest ? y : oldData.height - y - 1;
					// With sw_mask at 0x80, southwest is true, so source (x, y) lands at (y, width
					// - x - 1); for 3 by 2, (0, 0) goes to (0, 2) and (2, 1) to (1, 0).
					final int newY = southwest ? oldData.width - x - 1 : x;
					newData.setPixel(newX, newY, oldData.getPixel(x, y));
				}
			}
		} catch(final ResourceException re) {
			throw re;
		}
		// Created on the source image's device; the source image is left for the caller to
		// dispose, as ImageEntry does.
		return new Image(image.getDevice(), newData);
	}

	@Override
	protected Object keyOf(final Resource resource) {
		return keyOf((Image) resource);
	}

	@Override
	protected CacheEntry createEntry(final Object key) {
		return newEntry((String) key);
	}

	static boolean getRotate(final ImageCache cache) {
		return cache.rotate;
	}

	static Image rotateImage(final Image image) {
		return rotatePixels(image);
	}
}
