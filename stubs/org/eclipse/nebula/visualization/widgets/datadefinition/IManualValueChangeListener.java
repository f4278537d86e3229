/*
 * Stand-in for Nebula Visualization's listener of values that the user sets on a widget (Nebula is not served).
 */
package org.eclipse.nebula.visualization.widgets.datadefinition;

public interface IManualValueChangeListener {

	/**
	 * Called after the user has set the widget to a new value.
	 */
	void manualValueChanged(double newValue);
}
