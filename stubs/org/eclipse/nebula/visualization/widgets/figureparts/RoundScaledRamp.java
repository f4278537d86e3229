/*
 * Stand-in for Nebula Visualization's RoundScaledRamp (Nebula is not served): a coloured band along a round
 * scale from its minimum (lower left) clockwise to its maximum (lower right): green, yellow, then red.
 */
package org.eclipse.nebula.visualization.widgets.figureparts;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class RoundScaledRamp extends Figure {

	private static final Color[] COLORS = { ColorConstants.red, ColorConstants.yellow, ColorConstants.green };
	private final int inset;

	/**
	 * @param inset distance of the band from the figure's edges
	 */
	public RoundScaledRamp(int inset) {
		this.inset = inset;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle area = getClientArea().getCopy().shrink(inset, inset);
		graphics.setLineWidth(3);
		for (int i = 0; i < COLORS.length; i++) {
			graphics.setForegroundColor(COLORS[i]);
			graphics.drawArc(area, -45 + i * 90, 90);
		}
	}
}
