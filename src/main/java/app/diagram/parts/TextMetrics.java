package app.diagram.parts;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Text;

/**
 * Size hints of a text control that make room for the given texts in the control's font, scroll
 * bars and borders included.
 */
final class TextMetrics {

	private TextMetrics() {
	}

	static int widthHint(Text control, String[] texts) {
		return trim(control, extent(control, texts)).width;
	}

	static int heightHint(Text control, String[] texts) {
		return trim(control, extent(control, texts)).height;
	}

	private static Point extent(Text control, String[] texts) {
		Point size = new Point(0, 0);
		GC gc = new GC(control);
		try {
			for (String text : texts) {
				Point extent = gc.textExtent(text);
				size.x = Math.max(size.x, extent.x);
				size.y = Math.max(size.y, extent.y);
			}
		} finally {
			gc.dispose();
		}
		return size;
	}

	private static Rectangle trim(Text control, Point size) {
		return control.computeTrim(0, 0, size.x, size.y);
	}
}
