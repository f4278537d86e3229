/*
 * One listener class serves both tiling spacing spinners: the horizontal flag fixed at
 * construction decides whether each edit of its spinner is stored as the horizontal or the
 * vertical spacing.
 */
package app.diagram.export.watermark;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Spinner;

/**
 * Keep the spacing between the tiles of the watermark.
 */
class TilingSpacingModifyListener implements ModifyListener {
    /** Whether the spinner holds the horizontal spacing. */
    private final boolean horizontal;
    private final Spinner spinner;
    private final WatermarkSettings settings;

    TilingSpacingModifyListener(final boolean horizontal, final Spinner spinner, final WatermarkSettings settings) {
        this.horizontal = horizontal;
        this.spinner = spinner;
        this.settings = settings;
    }

    @Override
    public void modifyText(final ModifyEvent event) {
        // This runs on every text change of the spinner, so the settings always hold its current
        // selection rather than a value confirmed later.
        if (this.horizontal) {
            this.settings.setHorizontalSpacing(this.spinner.getSelection());
        } else {
            this.settings.setVerticalSpacing(this.spinner.getSelection());
        }
    }
}
