package app.diagnostics;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

class ImageEntry extends CacheEntry {
	final /*@ReadOnly*/ ImageCache imageCache;
	private static final /*@ReadOnly*/ String pluginId = unmask("I!\u0010yP\u001a$O#\u0001:");

	protected ImageEntry(final /*@ReadOnly*/ ImageCache cache, final /*@ReadOnly*/ String source) {
		super(cache, source);
		imageCache = cache;
	}

	/**
	 * Removes the character mask from an embedded string constant.
	 */
	private static String unmask(final String masked) {
		final char[] chars = masked.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 88;
				break;
			case 2:
				mask = 105;
				break;
			case 3:
				mask = 94;
				break;
			case 4:
				mask = 61;
				break;
			case 5:
				mask = 122;
				break;
			default:
				mask = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ (9 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Loads the image from the plugin, rotated when the owning cache rotates its images.
	 * 
	 * @param source
	 */
	public void loadImage(final /*@ReadOnly*/ String source) {
		final Image loadedImage = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, source).createImage();
		// called from the superclass constructor, so the owning cache is read from the inherited field
		try {
			resource = ImageCache.getRotate((ImageCache) cache) ? ImageCache.rotateImage(loadedImage) : loadedImage;
			if (resource != loadedImage) {
				loadedImage.dispose();
			}
		} catch(final ResourceException re) {
			throw re;
		}
	}

	@Override
	public void load(final Object key) {
		loadImage((String) key);
	}
}
