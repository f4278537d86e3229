package app.diagram.export.ui;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The fonts installed on the system.
 */
public final class Fonts
{
    private Fonts()
    {
    }

    /**
     * @return the names of the scalable and bitmap fonts of the control's display, sorted, each once
     */
    public static String[] getFontNames(Control control)
    {
        Display display = control.getDisplay();
        return Stream.of(true, false).flatMap(scalable -> Arrays.stream(display.getFontList(null, scalable)))
                .map(FontData::getName).distinct().sorted(String.CASE_INSENSITIVE_ORDER).toArray(String[]::new);
    }
}
