/*
 * Listens to the alignment tool items. On selection it maps the selected item to an alignment and
 * stores it on the watermark image settings. The flag the listener was built with decides whether
 * this is the horizontal or the vertical alignment.
 */
package app.diagram.export.watermark;

import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Keep the image alignment of the selected tool item.
 */
class AlignmentSelectionListener extends SelectionAdapter {
    final ExportWatermarkWizardPage owner;
    /** Whether the item is one of the horizontal alignments. */
    private final boolean horizontal;

    AlignmentSelectionListener(final ExportWatermarkWizardPage owner, final boolean horizontal) {
        this.owner = owner;
        this.horizontal = horizontal;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        // The cast holds only while this listener is attached to RoundedToolItem widgets; the
        // horizontal flag is passed along to the lookup as well.
        final var alignment = ExportWatermarkWizardPage.alignmentOf((RoundedToolItem)event.widget, this.horizontal);
        final var image = ExportWatermarkWizardPage.settingsOf(this.owner).getImage();
        if (this.horizontal) {
            image.setHorizontalAlignment(alignment);
        } else {
            image.setVerticalAlignment(alignment);
        }
    }
}
