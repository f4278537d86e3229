package app.diagram.export;

import org.eclipse.swt.SWT;

/**
 * Facts about the windowing system that the layouts of the export pages depend on.
 */
public final class PlatformInfo
{
    /** True where the native widgets bring their own margins (macOS), so layouts leave out their spacing. */
    public static final boolean IS_COMPACT = "cocoa".equals(SWT.getPlatform());

    private PlatformInfo()
    {
    }
}
