/*
 * Keeps one shared cache of SWT colors keyed by RGB value; the static getColor, release and flush
 * methods forward to the singleton's inherited acquire, releaseResource and flushAll, and
 * createEntry turns a key into a ColorEntry that creates its color while being constructed.
 */
package app.diagnostics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Resource;

/**
 * @see FontCache
 * 
 */
public final class ColorCache extends ResourceCache {
	private static final ColorCache instance = new ColorCache();

	private ColorCache() {
		super();
	}

	protected CacheEntry newEntry(final RGB rgb) {
		return new ColorEntry(this, rgb);
	}

	protected RGB rgbOf(final Color color) {
		return color.getRGB();
	}

	public static Color getColor(final RGB rgb) {
		return (Color) instance.acquire(rgb);
	}

	public static void release(final Color color) {
		instance.releaseResource(color);
	}

	public static void flush() {
		instance.flushAll();
	}

	@Override
	protected Object keyOf(final Resource resource) {
		// A color's key is its RGB value, and RGB compares by components, so colors with equal
		// red, green and blue map to one key.
		return rgbOf((Color) resource);
	}

	@Override
	protected CacheEntry createEntry(final Object key) {
		return newEntry((RGB) key);
	}
}
