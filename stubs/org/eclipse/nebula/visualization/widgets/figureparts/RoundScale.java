/*
 * Stand-in for Nebula Visualization's RoundScale (Nebula is not served): the range of a round scale and the
 * step between its labelled marks.
 */
package org.eclipse.nebula.visualization.widgets.figureparts;

public class RoundScale {

	private double minimum;
	private double maximum = 100;
	private double majorGridStep = 25;

	public double getMinimum() {
		return minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setRange(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public double getMajorGridStep() {
		return majorGridStep;
	}

	public void setMajorGridStep(double majorGridStep) {
		this.majorGridStep = majorGridStep;
	}
}
