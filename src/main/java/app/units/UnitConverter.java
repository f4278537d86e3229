/*
 * Contract for converting a measurement to whole pixels and back at a resolution given in dots per
 * inch.
 */
package app.units;

import java.math.BigDecimal;

public interface UnitConverter {
	/**
	 * The centimetre converter goes through inches using this factor.
	 */
	public static final double centimetresPerInch = 2.54d;
	public static final UnitConverter DEFAULT_CONVERTER = new CentimetreConverter();

	abstract public String getName();

	abstract public int toPixels(BigDecimal value, int xres);

	abstract public BigDecimal fromPixels(int px, int xres);
}
