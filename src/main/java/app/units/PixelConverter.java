/*
 * Identity converter for values already in pixels; the resolution argument is ignored both ways.
 */
package app.units;

import java.math.BigDecimal;

class PixelConverter implements UnitConverter {
	private static final String unitName;
	
	public String getName() {
		return unitName;
	}

	public int toPixels(BigDecimal value, int xres) {
		// intValue drops any fraction, so 12.9 becomes 12 with no rounding.
		return value.intValue();
	}

	public BigDecimal fromPixels(int px, int xres) {
		return new BigDecimal(px);
	}

	static {
		unitName = "Pixels";
	}
}
