package app.license.upgrade;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;

/**
 * A text drawn over a page, with its font and colour.
 */
public class TextStyle
{
	private String text;
	private Font font;
	private Color color;
	private RGB rgb;
	private boolean enabled = true;

	public TextStyle(String text, Font font, Color color)
	{
		this.text = text;
		this.font = font;
		setColor(color);
	}

	public String getText()
	{
		return text;
	}

	public Font getFont()
	{
		return font;
	}

	public Color getForeground()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		this.rgb = color.getRGB();
	}

	public void setRgb(RGB rgb)
	{
		this.rgb = rgb;
	}

	/**
	 * @return true if the text is to be drawn: it is switched on and not empty
	 */
	public boolean isEnabled()
	{
		return enabled && text != null && !text.isEmpty();
	}

	/**
	 * @return the width of the text and its height above the baseline; empty if the text is not drawn
	 */
	public Dimension getSize()
	{
		if (!isEnabled())
		{
			return new Dimension(0, 0);
		}
		GC gc = new GC(font.getDevice());
		try
		{
			gc.setFont(font);
			return new Dimension(gc.textExtent(text).x, gc.getFontMetrics().getAscent());
		}
		finally
		{
			gc.dispose();
		}
	}

	/**
	 * @return the height of a line of the text's font
	 */
	protected int measureLineHeight()
	{
		GC gc = new GC(font.getDevice());
		try
		{
			gc.setFont(font);
			return gc.getFontMetrics().getHeight();
		}
		finally
		{
			gc.dispose();
		}
	}
}
