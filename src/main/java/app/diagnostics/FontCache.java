package app.diagnostics;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Resource;

import app.diagram.diagnostics.DpiSettings;

/**
 * Cache of fonts, keyed by their font data.
 */
public final class FontCache extends ResourceCache {
	private static final FontCache instance = new FontCache();


	private FontCache() {
		super();
	}

	/**
	 * Creates the cache entry for the given font data.
	 * 
	 * @param fontData
	 * @return new subclass of CacheEntry
	 */
	protected CacheEntry newEntry(final FontData fontData) {
		return new FontEntry(this, fontData);
	}

	protected FontData fontDataOf(final Font font) {
		return font.getFontData()[0];
	}

	public static Font getFont(final FontData fontData) {
		return (Font) instance.acquire(fontData);
	}

	public static void release(final Font font) {
		instance.releaseResource(font);
	}

	public static void clear() {
		instance.clearAll();
	}

	public static void flush() {
		instance.flushAll();
	}

	/**
	 * Returns a cached copy of the font with its height scaled to the reference DPI, or the font itself when no scaling
	 * applies.
	 */
	public static Font scaleToDpi(final Font font) {
		if (FeatureFlags.scaleFontsToDpi) {
			final int dpiY = font.getDevice().getDPI().y;
			if (dpiY != DpiSettings.referenceDpi.y) {
				final FontData[] fontDataArray = font.getFontData();
				final float dpiFactor = (float) DpiSettings.referenceDpi.y / dpiY;
				final FontData newFontData = new FontData(fontDataArray[0].toString());
				newFontData.setHeight(Math.round(newFontData.getHeight() * dpiFactor));
				return FontCache.getFont(newFontData);
			}
		}
		return font;
	}

	@Override
	protected Object keyOf(final Resource resource) {
		return fontDataOf((Font) resource);
	}

	@Override
	protected CacheEntry createEntry(final Object key) {
		return newEntry((FontData) key);
	}

}
