package app.diagram.diagnostics;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Screen resolution: the display's DPI, and the DPI that the cached fonts are scaled to.
 */
public final class DpiSettings {
	/** The resolution the font sizes are given for. */
	public static final Point referenceDpi = new Point(96, 96);

	private DpiSettings() {
	}

	/**
	 * Returns the horizontal and vertical DPI of the display.
	 */
	public static Point getDpi() {
		return Display.getDefault().getDPI();
	}
}
