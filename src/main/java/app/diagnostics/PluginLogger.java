package app.diagnostics;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Writes statuses to the {@link ILog} of the plug-in that contains a given class,
 * optionally appending a dump of all JVM threads to the message.
 */
public class PluginLogger {
    private final String pluginId;
    private final ILog log;
    private ServiceTracker packageAdminTracker;
    
    private static String logPrefix;
    private static final String messageFormat;

    //  Initializer

    static {
        setLogPrefix(null);

        // Decodes the format used by buildThreadDumpMessage
        char[] chars = "Y(ze>\u0012,\u0019:\u0014O\u000e\u000f3\u000cazJ\u0019".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 86;
                    break;
                case 5:
                    key = 70;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (60 ^ key));
        }
        messageFormat = new String(chars).intern();
    }
    
    //  Constructor

    public PluginLogger(Class classRef) {
        this.pluginId = resolveSymbolicName(
            classRef
        );
        
        this.log = Platform.getLog(
            Platform.getBundle(this.pluginId)
        );
    }

    //  Getters

    public String getPluginId() {
        return this.pluginId;
    }

    //  Other Methods

    public Image loadImage(String imagePath) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(
            this.pluginId, 
            imagePath
        ).createImage();
    }

    public void logStatus(IStatus status) {
        log.log(status);
    }
    
    public void logMessage(int level, String message) {
        logStatus(new Status(
            level, 
            pluginId, 
            message
        ));
    }
    
    public void logMessageWithThreadDump(int level, String message) {
        logMessage(
            level,
            buildThreadDumpMessage(message)
        );
    }

    public void logMessageWithException(int level, String message, Throwable ex) {
        logStatus(new Status(
            level, 
            pluginId, 
            message, 
            ex
        ));
    }

    public void logMessageWithThreadDumpAndException(int level, String message, Throwable ex) {
        logMessageWithException(
            level,
            buildThreadDumpMessage(message),
            ex
        );
    }

    public void logMultiStatus(String[] statusStrings) {
        List<String> statusStringList;
        String title;
        IStatus[] statusList;

        statusStringList = new ArrayList<>(Arrays.asList(statusStrings));
        title = statusStringList.remove(0);

        statusList = statusStringList
            .stream()
            .map((message) -> {
                return new Status(
                    IStatus.INFO, 
                    pluginId, 
                    message
                );
            }).toArray((size) -> new IStatus[size]);

        logStatus(new MultiStatus(
            pluginId, 
            IStatus.INFO, 
            statusList, 
            title, 
            null
        ));
    }

    public void logError(String message, Throwable ex) {
        logStatus(new Status(
            IStatus.ERROR, 
            pluginId, 
            message, 
            ex
        ));
    }

    public void logThrowable(Throwable ex) {
        logError(
            ex.getMessage(), 
            ex
        );
    }

    public void logErrorWithThreadDump(String message, Throwable ex) {
        logError(
            buildThreadDumpMessage(message), 
            ex
        );
    }
    
    public void logErrorMessage(String message) {
        logStatus(new Status(
            IStatus.ERROR, 
            pluginId, 
            message
        ));
    }

    public void logErrorMessageWithThreadDump(String message) {
        logErrorMessage(
            buildThreadDumpMessage(message)
        );
    }

    //  Non-Public Methods

    private String resolveSymbolicName(Class referenceClass) {
        PackageAdmin packageAdmin;
        Bundle bundle;

        if (referenceClass == null) 
            return null;

        packageAdmin = getPackageAdmin();

        if (packageAdmin == null) 
            return null;

        bundle = packageAdmin.getBundle(
            referenceClass
        );

        if (bundle != null && bundle.getSymbolicName() != null) 
            return bundle.getSymbolicName();

        return null;
    }

    private PackageAdmin getPackageAdmin() {
        if (packageAdminTracker == null) {
            packageAdminTracker = new ServiceTracker(
                Activator.getDefault().getBundle().getBundleContext(), 
                PackageAdmin.class.getName(), 
                null
            );
            
            packageAdminTracker.open();
        }
        
        PackageAdmin packageAdmin = (PackageAdmin) packageAdminTracker.getService();
        // the tracker is only needed while the plug-in's name is resolved
        packageAdminTracker.close();
        return packageAdmin;
    }

    private String buildThreadDumpMessage(String message) {
        ThreadMXBean threadMXBean;
        String threadDump;
        
        threadMXBean = ManagementFactory.getThreadMXBean();
        threadDump = String.join(
            "", 
            Stream.of(
                threadMXBean.dumpAllThreads(true, true)
            ).map((item) -> {
                return item.toString();
            }).toArray((size) -> {
                return new String[size];
            })
        );
        
        return String.format(
            messageFormat,
            String.valueOf(message),
            threadDump
        );
    }

    //  Static Accessors

    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    public static String getLogPrefix() {
        return logPrefix;
    }
}
