package app.diagnostics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Cache entry holding a Color.
 * 
 * @see FontEntry
 */
class ColorEntry extends CacheEntry {
	final ColorCache colorCache;

	protected ColorEntry(/*@ReadOnly*/ final ColorCache cache, /*@ReadOnly*/ final RGB rgb) {
		super(cache, rgb);
		colorCache = cache;
	}

	/**
	 * Creates the color on the workbench display, or on the default display when the workbench is not running.
	 * 
	 * @param rgb
	 */
	public void loadColor(/*@ReadOnly*/ final RGB rgb) {
		/*@ReadOnly*/ final Display display;
		try {
			display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : Display.getDefault();
		} catch(/*@ReadOnly*/ final ResourceException re) {
			throw re;
		}
		resource = new Color(display, rgb);
	}

	@Override
	public void load(final Object key) {
		loadColor((RGB) key);
	}
}
