/*
 * Checks each Unit's converter from ConverterFactory. The converter's name must equal the unit's
 * description and must lead back to a converter of the same class. Converting pixels to the unit
 * and back must also return the same count.
 */
package app.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import org.junit.Test;

import app.diagram.diagnostics.Unit;

public class UnitConverterTest {

    @Test
    public void namesLeadBackToTheirConverterAndPixelsRoundTrip() {
        for (Unit unit : Unit.values()) {
            UnitConverter converter = ConverterFactory.forUnit(unit);
            assertEquals(unit.unitDescription, converter.getName());
            assertSame(converter.getClass(), ConverterFactory.forUnitName(converter.getName()).getClass());
            // The round trip must be exact for 1 to 5000 pixels at four resolutions, so the unit
            // values need enough digits to survive rounding back.
            for (int dpi : new int[] { 72, 96, 144, 300 })
                for (int px = 1; px <= 5000; px++)
                    assertEquals(unit + " at " + dpi, px, converter.toPixels(converter.fromPixels(px, dpi), dpi));
        }
        // 800 px at 96 dpi is 8.3333 inches, and 8.3333 * 2.54 gives 21.16666667 cm with eight
        // decimals. 600 / 96 is 6.25 inches. 10 cm is 10 / 2.54 * 96 = 377.95 px, which rounds to
        // 378.
        assertEquals(new BigDecimal("21.16666667"), ConverterFactory.forUnit(Unit.CENTIMETRES).fromPixels(800, 96));
        assertEquals(new BigDecimal("6.25"), ConverterFactory.forUnit(Unit.INCHES).fromPixels(600, 96));
        assertEquals(378, ConverterFactory.forUnit(Unit.CENTIMETRES).toPixels(BigDecimal.TEN, 96));
    }
}
