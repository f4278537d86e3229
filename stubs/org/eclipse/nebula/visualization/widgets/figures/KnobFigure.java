/*
 * Stand-in for Nebula Visualization's KnobFigure (Nebula is not served): a round knob inside a labelled scale
 * (with a coloured ramp along it). The user turns the knob by pressing and dragging: the value follows the
 * pointer in whole steps within the range, and each change goes to the manual value change listeners.
 */
package org.eclipse.nebula.visualization.widgets.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.nebula.visualization.widgets.datadefinition.IManualValueChangeListener;
import org.eclipse.nebula.visualization.widgets.figureparts.RoundScale;
import org.eclipse.nebula.visualization.widgets.figureparts.RoundScaledRamp;
import org.eclipse.swt.SWT;

public class KnobFigure extends Figure {

	/** Angle of the range's minimum, in degrees counter-clockwise from three o'clock. */
	private static final double START_ANGLE = 225;
	/** The range runs clockwise over this many degrees. */
	private static final double SWEEP = 270;
	/** Room for the scale's marks and labels around the knob. */
	private static final int SCALE_MARGIN = 28;

	private final RoundScale scale = new RoundScale();
	private final List<IManualValueChangeListener> manualValueChangeListeners = new ArrayList<>();
	private double value;
	private boolean dragging;

	public KnobFigure() {
		setLayoutManager(new StackLayout());
		add(new RoundScaledRamp(SCALE_MARGIN - 2));
		addMouseListener(new MouseListener.Stub() {
			@Override
			public void mousePressed(MouseEvent event) {
				dragging = isEnabled();
				turnTo(event.x, event.y);
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				dragging = false;
			}
		});
		addMouseMotionListener(new MouseMotionListener.Stub() {
			@Override
			public void mouseDragged(MouseEvent event) {
				turnTo(event.x, event.y);
			}
		});
	}

	public RoundScale getScale() {
		return scale;
	}

	public void setRange(double minimum, double maximum) {
		scale.setRange(minimum, maximum);
		setValue(value);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = Math.max(scale.getMinimum(), Math.min(scale.getMaximum(), value));
		repaint();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		repaint();
	}

	public void addManualValueChangeListener(IManualValueChangeListener listener) {
		manualValueChangeListeners.add(listener);
	}

	private void turnTo(int x, int y) {
		if (!dragging) {
			return;
		}
		Point center = getClientArea().getCenter();
		double turned = ((START_ANGLE - Math.toDegrees(Math.atan2(center.y - y, x - center.x))) % 360 + 360) % 360;
		if (turned > SWEEP) {
			// in the gap below the knob: the nearer end of the range
			turned = turned > (SWEEP + 360) / 2 ? 0 : SWEEP;
		}
		double range = scale.getMaximum() - scale.getMinimum();
		double newValue = Math.rint(scale.getMinimum() + turned / SWEEP * range);
		if (newValue != value) {
			setValue(newValue);
			for (IManualValueChangeListener listener : manualValueChangeListeners) {
				listener.manualValueChanged(value);
			}
		}
	}

	private double angleOf(double scaleValue) {
		return Math.toRadians(START_ANGLE - (scaleValue - scale.getMinimum())
				/ (scale.getMaximum() - scale.getMinimum()) * SWEEP);
	}

	private static Point pointAt(Point center, double radius, double angle) {
		return new Point(center.x + (int) Math.round(radius * Math.cos(angle)),
				center.y - (int) Math.round(radius * Math.sin(angle)));
	}

	private static String format(double number) {
		return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		graphics.setAntialias(SWT.ON);
		Rectangle area = getClientArea();
		Point center = area.getCenter();
		int radius = Math.min(area.width, area.height) / 2 - SCALE_MARGIN;
		graphics.setForegroundColor(isEnabled() ? ColorConstants.black : ColorConstants.gray);
		double step = scale.getMajorGridStep() > 0 ? scale.getMajorGridStep() : scale.getMaximum() - scale.getMinimum();
		for (double mark = scale.getMinimum(); mark <= scale.getMaximum() + step / 1000; mark += step) {
			double angle = angleOf(mark);
			graphics.drawLine(pointAt(center, radius + 4, angle), pointAt(center, radius + 8, angle));
			String label = format(mark);
			Dimension size = FigureUtilities.getTextExtents(label, getFont());
			Point at = pointAt(center, radius + 6 + Math.max(size.width, size.height) / 2, angle);
			graphics.drawText(label, at.x - size.width / 2, at.y - size.height / 2);
		}
		Rectangle knob = new Rectangle(center.x - radius, center.y - radius, radius * 2, radius * 2);
		graphics.setBackgroundColor(isEnabled() ? ColorConstants.lightGray : ColorConstants.button);
		graphics.fillOval(knob);
		graphics.drawOval(knob);
		String text = format(value);
		Dimension size = FigureUtilities.getTextExtents(text, getFont());
		graphics.drawText(text, center.x - size.width / 2, center.y - size.height / 2);
		graphics.setForegroundColor(isEnabled() ? ColorConstants.darkBlue : ColorConstants.gray);
		graphics.setLineWidth(3);
		graphics.drawLine(pointAt(center, radius * 0.6, angleOf(value)), pointAt(center, radius - 4, angleOf(value)));
		graphics.setLineWidth(1);
	}
}
