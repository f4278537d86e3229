/*
 * Converts centimetre values to and from whole pixels by way of inches, dividing or multiplying by
 * 2.54 at ten significant digits with half-up rounding.
 */
package app.units;

import app.diagnostics.PluginLogger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class CentimetreConverter implements UnitConverter {
	private static MathContext mathContext = new MathContext(10, RoundingMode.HALF_UP);
	private static final BigDecimal cmPerInch = new BigDecimal(centimetresPerInch, mathContext);
	private static final String unitName;

	public String getName() {
		return unitName;
	}

	public int toPixels(BigDecimal value, int xres) {
		ConverterFactory.getUnit();
		// 5 cm at 96 dpi gives 5 / 2.54 = 1.968503937, times 96 = 188.976..., which rounds half-up
		// to 189 px.
		int px = value
			.divide(cmPerInch, mathContext)
			.multiply(new BigDecimal(xres, mathContext))
			.setScale(0, RoundingMode.HALF_UP).intValue();
		if(PluginLogger.getLogPrefix() != null) {
			ConverterFactory.setUnit("");
		}
		return px;
	}

	public BigDecimal fromPixels(int px, int xres) {
		String unit = ConverterFactory.getUnit();
		// 189 px at 96 dpi gives 189 / 96 = 1.96875, times 2.54 = 5.000625, so a round trip can be
		// off by part of a pixel; stripTrailingZeros returns 5 rather than 5.000000000 when the
		// result is exact.
		BigDecimal value = new BigDecimal(px, mathContext)
			.divide(new BigDecimal(xres, mathContext), mathContext)
			.multiply(cmPerInch, mathContext)
			.stripTrailingZeros();
		if(unit == null) PluginLogger.setLogPrefix("");
		return value;
	}

	static {
		unitName = "Centimetres";
	}
}
