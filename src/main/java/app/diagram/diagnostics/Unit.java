package app.diagram.diagnostics;

/**
 * Units a page size can be entered in; the description names the unit and its converter.
 */
public enum Unit {
	PIXELS("Pixels"),
	CENTIMETRES("Centimetres"),
	INCHES("Inches");

	public final String unitDescription;

	private Unit(final String unitDescription) {
		this.unitDescription = unitDescription;
	}
}
