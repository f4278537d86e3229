/*
 * Stand-in for GMF's GdiFont (GMF is not served): the AWT font described by the attributes of a GDI font.
 */
package org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.metafile;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public class GdiFont {

    private final Font font;

    /**
     * @param height     character height in pixels (its sign is ignored)
     * @param escapement angle of the text line in tenths of a degree, counter-clockwise
     */
    public GdiFont(final int height, final boolean italic, final boolean strikeout, final boolean underline,
            final boolean bold, final String faceName, final int escapement) {
        final Map<TextAttribute, Object> attributes = new HashMap<>();
        // fontconfig's generic names Sans and Monospace, unknown to AWT, as AWT's logical families
        attributes.put(TextAttribute.FAMILY, "Sans".equals(faceName) ? Font.SANS_SERIF
                : "Monospace".equals(faceName) ? Font.MONOSPACED : faceName);
        attributes.put(TextAttribute.SIZE, (float) Math.abs(height));
        attributes.put(TextAttribute.WEIGHT, bold ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        attributes.put(TextAttribute.POSTURE, italic ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        if (strikeout) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        if (underline) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        final Font plain = new Font(attributes);
        this.font = escapement == 0 ? plain
                : plain.deriveFont(AffineTransform.getRotateInstance(-Math.toRadians(escapement / 10.0)));
    }

    public Font getFont() {
        return font;
    }
}
