package app.license.upgrade;

import org.eclipse.swt.SWT;

/**
 * Switches of the licence dialogs.
 */
public final class FeatureFlags
{
    /** The window system's fonts (GTK) need the licence dialogs a little wider. */
    public static final boolean wideLayout = "gtk".equals(SWT.getPlatform()); //$NON-NLS-1$

    private FeatureFlags()
    {
    }
}
