package app.license.diagnostics;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Facts about the installed product; its package also holds the licence pages' pictures.
 */
public final class SystemSupport
{
    private SystemSupport()
    {
    }

    /**
     * @return The product code of this installation: the plug-in's name and version.
     */
    public static String getProductCode()
    {
        Bundle bundle = FrameworkUtil.getBundle(SystemSupport.class);
        return bundle == null ? "app.diagram" : bundle.getSymbolicName() + "-" + bundle.getVersion(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
