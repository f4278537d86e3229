/*
 * Shows an on-top popup holding a bundled image while the cursor is over one of two anchor
 * controls, and opens a link built from the page's link target when the hyperlink is activated.
 * Hyperlink enter/exit and plain mouse enter/exit share the single tooltipShell field: entering
 * creates a popup only when none exists, and exiting disposes it and clears the field, so this
 * listener has at most one popup open. Hyperlink events place the popup beside the alternate
 * anchor, and mouse events place it beside the main anchor.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;
import app.license.diagnostics.LinkUrls;
import app.license.diagnostics.SystemSupport;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

/**
 * This class is used to show a picture when the cursor is hovering the target.
 */
class HoverTooltipListener extends HyperlinkAdapter implements MouseTrackListener
{
    private final ImageDescriptor imageDescriptor;
    private final Shell parentShell;
    private final Control anchorControl;
    private final Control alternateAnchorControl;
    /**
     * Non-null only while a popup is showing; the enter and exit handlers treat null as the
     * no-popup state.
     */
    private Shell tooltipShell;

    final PromotionalPage owner;

    private final static String imagePath = "backup-disc.png"; //$NON-NLS-1$

    HoverTooltipListener(PromotionalPage page, Shell parentShell, Control anchor, Control alternateAnchor)
    {
        this.owner = page;
        this.parentShell = parentShell;
        this.anchorControl = anchor;
        this.alternateAnchorControl = alternateAnchor;
        // The descriptor is resolved relative to SystemSupport's class location and is created
        // once; each popup makes its own Image from it.
        imageDescriptor = ImageDescriptor.createFromFile(SystemSupport.class, imagePath);
    }

    @Override
    public void linkEntered(HyperlinkEvent event)
    {
        if (tooltipShell == null)
        {
            tooltipShell = createTooltipShell(true);
            tooltipShell.setVisible(true);
        }
    }

    @Override
    public void linkExited(HyperlinkEvent event)
    {
        if (tooltipShell != null)
        {
            tooltipShell.dispose();
            tooltipShell = null;
        }
    }

    @Override public void linkActivated(HyperlinkEvent event) { Program.launch(LinkUrls.build(CommonMessages.PromotionalDialog_backupDiscTellMeMoreLinkURL, owner.getLinkTarget())); }
	@Override public void mouseHover(MouseEvent event) { }

    @Override
    public void mouseEnter(MouseEvent event)
    {
        if (tooltipShell == null)
        {
            tooltipShell = createTooltipShell(false);
            tooltipShell.setVisible(true);
        }
    }

    @Override
    public void mouseExit(MouseEvent event)
    {
        if (tooltipShell != null)
        {
            tooltipShell.dispose();
            tooltipShell = null;
        }
    }

    private Shell createTooltipShell(boolean isImageDecorHyperlink)
    {
        Shell tooltipShell = new Shell(parentShell, SWT.ON_TOP);
        tooltipShell.setLayout(new FillLayout());

        Label label = new Label(tooltipShell, SWT.CENTER);
        Image tooltipImage = imageDescriptor.createImage();
        label.setImage(tooltipImage);

        tooltipShell.pack();

        // Worked example: alignPoint.x 500, control width 80, location.x 20 gives x = 500 + 80 -
        // 20 + 10 = 570, which is 10 pixels right of the computed right edge.
        Control baseControl = isImageDecorHyperlink ? alternateAnchorControl : anchorControl;
        Point size = baseControl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point alignPoint = baseControl.toDisplay(baseControl.getLocation());
        int x = alignPoint.x + size.x - baseControl.getLocation().x + 10;
        if (!isImageDecorHyperlink)
        {
            // For the main anchor the popup moves left by its own width, the control width and 15
            // more; with a 120-pixel popup, 570 becomes 355.
            x = x - tooltipShell.getSize().x - size.x - 15;
        }
        // Subtracting half the popup height centres it vertically on the anchor's converted y.
        tooltipShell.setLocation(x, alignPoint.y - tooltipShell.getBounds().height /2);
        
        // Each popup owns a fresh Image, so disposing the shell in linkExited or mouseExit also
        // releases that image.
        tooltipShell.addDisposeListener(event -> tooltipImage.dispose());

        return tooltipShell;
    }
}
