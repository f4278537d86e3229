package app.ui.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Resize implementation for the about dialog.
 *
 **/
class ResizeAdapter extends ControlAdapter {

    final AboutDialog dialog;
    private final boolean resizing[];
    private final Composite composite;
    private final ScrolledComposite scrolledComposite;

    ResizeAdapter(AboutDialog dialog, boolean[] resizing, Composite composite, ScrolledComposite scroller) {
        super();

        this.dialog = dialog;
        this.resizing = resizing;
        this.composite = composite;
        this.scrolledComposite = scroller;
    }

    @Override
    public void controlResized(ControlEvent e) {
        if (resizing[0])
            return;
        resizing[0] = true;
        // Relayout the composite to fit the new size
        composite.layout(true);
        // Get the client area and compute the preferred size
        int wHint = composite.getClientArea().width;
        var dim = composite.computeSize(wHint, SWT.DEFAULT);
        // Let the scroller cover the full content height at a fixed
        // minimum width
        scrolledComposite.setMinSize(400, dim.y);
        resizing[0] = false;
    }
}
