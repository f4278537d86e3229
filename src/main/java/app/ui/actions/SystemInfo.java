package app.ui.actions;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The system information attached to an error report: operating system, Java, memory, display
 * and the installed bundles with their versions and states.
 */
public class SystemInfo {

    public String getReportName() {
        return "system-info"; //$NON-NLS-1$
    }

    public String getReportText() throws SystemInfoException {
        try {
            Runtime runtime = Runtime.getRuntime();
            RuntimeMXBean vm = ManagementFactory.getRuntimeMXBean();
            Bundle[] bundles = FrameworkUtil.getBundle(SystemInfo.class).getBundleContext().getBundles();
            return "Operating system: " + Platform.getOS() + " " + System.getProperty("os.version") + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + Platform.getOSArch() + ", window system " + Platform.getWS() + "\n" //$NON-NLS-1$ //$NON-NLS-2$
                + "Java: " + vm.getVmName() + " " + vm.getVmVersion() + " (" + vm.getVmVendor() + ")\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "Arguments: " + String.join(" ", vm.getInputArguments()) + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "Processors: " + runtime.availableProcessors() + ", memory: " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024 //$NON-NLS-1$ //$NON-NLS-2$
                + " MB used of " + runtime.maxMemory() / 1024 / 1024 + " MB\n" //$NON-NLS-1$ //$NON-NLS-2$
                + "Uptime: " + vm.getUptime() / 1000 + " s, locale " + Platform.getNL() + "\n\nBundles:\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + Stream.of(bundles).map(b -> b.getSymbolicName() + " " + b.getVersion() + " " + state(b.getState())) //$NON-NLS-1$ //$NON-NLS-2$
                    .collect(Collectors.joining("\n")) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
        } catch (RuntimeException e) {
            throw new SystemInfoException("The system information could not be collected", e); //$NON-NLS-1$
        }
    }

    private static String state(int state) {
        switch (state) {
        case Bundle.ACTIVE:
            return "active"; //$NON-NLS-1$
        case Bundle.RESOLVED:
            return "resolved"; //$NON-NLS-1$
        case Bundle.STARTING:
            return "starting"; //$NON-NLS-1$
        case Bundle.STOPPING:
            return "stopping"; //$NON-NLS-1$
        case Bundle.UNINSTALLED:
            return "uninstalled"; //$NON-NLS-1$
        default:
            return "installed"; //$NON-NLS-1$
        }
    }
}
