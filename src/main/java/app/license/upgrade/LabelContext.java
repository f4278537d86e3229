package app.license.upgrade;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * A text repeated over a page row by row: its measures are kept and updated after each row.
 */
public class LabelContext extends TextStyle
{
	private Dimension size;
	private int lineHeight;

	public LabelContext(String text, Font font, Color color)
	{
		super(text, font, color);
		update();
	}

	@Override
	public Dimension getSize()
	{
		return size;
	}

	public int getLineHeight()
	{
		return lineHeight;
	}

	/**
	 * Measures the text and its line height again.
	 */
	public void update()
	{
		size = super.getSize();
		lineHeight = measureLineHeight();
	}
}
