/*
 * Converts inch values to and from whole pixels by multiplying or dividing by the resolution.
 */
package app.units;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class InchConverter implements UnitConverter {
	private static MathContext mathContext = new MathContext(10, RoundingMode.HALF_UP);
	private static final String unitName;

	public String getName() {
		return unitName;
	}

	public int toPixels(BigDecimal value, int xres) {
		// 1.5 in at 96 dpi gives 144 px, while 1.3 in gives 124.8, which rounds half-up to 125.
		return value
			.multiply(new BigDecimal(xres, mathContext))
			.setScale(0, RoundingMode.HALF_UP).intValue();
	}

	public BigDecimal fromPixels(int px, int xres) {
		// Divides at ten significant digits, so 100 px at 96 dpi gives 1.041666667; a resolution
		// of zero throws ArithmeticException.
		return new BigDecimal(px, mathContext)
			.divide(new BigDecimal(xres, mathContext), mathContext)
			.stripTrailingZeros();
	}

	static {
		unitName = "Inches";
	}
}
