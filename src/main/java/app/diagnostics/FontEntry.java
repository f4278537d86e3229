package app.diagnostics;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.PlatformUI;

/**
 * Cache entry holding a Font.
 * 
 * @see ColorEntry
 */
class FontEntry extends CacheEntry {
	final /*@ReadOnly*/ FontCache fontCache;
	protected FontEntry(final /*@ReadOnly*/ FontCache cache, final /*@ReadOnly*/ FontData fontData) {
		super(cache, fontData);
		fontCache = cache;
	}

	/**
	 * Creates the font on the workbench display.
	 * 
	 * @param fontData
	 */
	public void loadFont(final /*@ReadOnly*/ FontData fontData) {
		resource = new Font(PlatformUI.getWorkbench().getDisplay(), fontData);
	}

	@Override
	public void load(final Object key) {
		loadFont((FontData) key);
	}
}
