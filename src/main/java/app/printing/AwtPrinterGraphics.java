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

  private WatermarkGraphics graphicsCache;

  public AwtPrinterGraphics(Graphics parent, Printer printer) {
    super(parent, printer);
  }

  public WatermarkGraphics createGraphics(Rectangle rec) {
    graphicsCache = new WatermarkGraphics(this, rec);
    return graphicsCache;
  }

  public Graphics2D getGraphics2D() {
    return Optional.ofNullable(graphicsCache).map(WatermarkGraphics::getGraphics2D).orElse(null);
  }

  @Override
  public void setFont(Font f) {
    super.setFont(f);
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
    int hheight = Math.round((float) fontDatas[0].getHeight() * Display.getCurrent().getDPI().x / 72F);
    int style = fontDatas[0].getStyle();
    boolean bbold = (style & SWT.BOLD) == SWT.BOLD;
    boolean iitalic = (style & SWT.ITALIC) == SWT.ITALIC;
    String ffontName = fontDatas[0].getName();
    boolean sstrikeout = isStrikeout(swtFont);
    boolean uunderline = isUnderline(swtFont);
    java.awt.Font awtFont = new GdiFont(hheight, iitalic, sstrikeout, uunderline, bbold,
        ffontName, 0).getFont();
    return awtFont;
  }

  private static boolean isStrikeout(org.eclipse.swt.graphics.Font swtFont) {
    return false;
  }

  private static boolean isUnderline(org.eclipse.swt.graphics.Font swtFont) {
    return false;
  }

}
