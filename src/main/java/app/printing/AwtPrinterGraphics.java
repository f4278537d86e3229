/*
 * Prints draw2d figures on an SWT printer while keeping an optional AWT Graphics2D, reached
 * through a WatermarkGraphics, in step with the SWT font. createGraphics must run first for the
 * AWT side to exist, and until then setFont only changes the SWT state. Each font that is set is
 * turned into an AWT font from its first FontData, sized for the screen DPI.
 */
package app.printing;

import app.base.core.watermark.WatermarkGraphics;

import java.awt.Graphics2D;
import java.util.Optional;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PrinterGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.metafile.GdiFont;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Display;

public class AwtPrinterGraphics extends PrinterGraphics {

  private WatermarkGraphics watermarkGraphics;

  public AwtPrinterGraphics(Graphics parent, Printer printer) {
    super(parent, printer);
  }

  public WatermarkGraphics createGraphics(Rectangle bounds) {
    watermarkGraphics = new WatermarkGraphics(this, bounds);
    return watermarkGraphics;
  }

  public Graphics2D getGraphics2D() {
    return Optional.ofNullable(watermarkGraphics).map(WatermarkGraphics::getGraphics2D).orElse(null);
  }

  @Override
  public void setFont(Font f) {
    super.setFont(f);
    // The AWT font is applied only when the conversion gives a font and a Graphics2D exists;
    // otherwise only the SWT font changes.
    java.awt.Font awtFont = toAwtFont(f);
    if (awtFont != null) {
      Optional.ofNullable(getGraphics2D())
          .ifPresent(g2D -> g2D.setFont(awtFont));
    }
  }

  private static java.awt.Font toAwtFont(org.eclipse.swt.graphics.Font swtFont) {
    FontData[] fontDatas = swtFont.getFontData();
    if (fontDatas[0] == null) {
      return null;
    }
    // Points become pixels through the horizontal DPI of the current display: a 10 pt font at 96
    // DPI gives round(10 * 96 / 72) = 13.
    int height = Math.round((float) fontDatas[0].getHeight() * Display.getCurrent().getDPI().x / 72F);
    int style = fontDatas[0].getStyle();
    boolean bold = (style & SWT.BOLD) == SWT.BOLD;
    boolean italic = (style & SWT.ITALIC) == SWT.ITALIC;
    String fontName = fontDatas[0].getName();
    boolean strikeout = isStrikeout(swtFont);
    boolean underline = isUnderline(swtFont);
    return new GdiFont(height, italic, strikeout, underline, bold,
        fontName, 0).getFont();
  }

  private static boolean isStrikeout(org.eclipse.swt.graphics.Font swtFont) {
    return false;
  }

  private static boolean isUnderline(org.eclipse.swt.graphics.Font swtFont) {
    return false;
  }

}
