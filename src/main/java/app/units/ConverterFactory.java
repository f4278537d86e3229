/*
 * Maps a Unit, or its description string, to a new converter. Centimetres and inches get their own
 * converters, and any other description, including null, falls back to pixels. The class also
 * holds one static unit string, which is set to empty when the class loads if it is still null.
 */
package app.units;

import app.diagram.diagnostics.Unit;

public class ConverterFactory {
	private static String unit;

	public static UnitConverter forUnit(final Unit unit) {
		return forUnitName(unit.unitDescription);
	}

	public static UnitConverter forUnitName(final String unitName) {
		if(Unit.CENTIMETRES.unitDescription.equals(unitName)) {
			return new CentimetreConverter();
		}

		if(Unit.INCHES.unitDescription.equals(unitName)) {
			return new InchConverter();
		}

		return new PixelConverter();
	}

	public static void setUnit(String unit) {
		ConverterFactory.unit = unit;
	}

	public static String getUnit() {
		return unit;
	}

	static {
		if(getUnit() == null) setUnit("");
	}
}
