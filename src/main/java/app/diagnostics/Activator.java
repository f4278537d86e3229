/*
 * Manages the plug-in's lifecycle. Start creates an executor provider named after the bundle, then
 * publishes the instance that both static getters return. Stop withdraws the instance, shuts the
 * provider down and stops the plug-in last.
 */
package app.diagnostics;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import app.executor.ExecutorProvider;
import app.executor.PluginExecutorProvider;

/**
 * The plug-in class.
 */
public class Activator extends AbstractUIPlugin {

    private static Activator plugin;

    private PluginExecutorProvider executorProvider;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The provider is built before the instance is published, so a caller that finds
        // getDefault non-null also finds a provider.
        executorProvider = new PluginExecutorProvider(context.getBundle().getSymbolicName());
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The instance is withdrawn before the shutdown, so both getters return null while the
        // provider winds down.
        plugin = null;
        executorProvider.shutdown();
        super.stop(context);
    }

    /**
     * The images of the error report dialog, under the keys it reads them by.
     */
    @Override
    protected void initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry registry) {
        registry.put("error", imageDescriptorFromPlugin(getBundle().getSymbolicName(), "icons/error.png")); //$NON-NLS-1$ //$NON-NLS-2$
        registry.put("email", imageDescriptorFromPlugin(getBundle().getSymbolicName(), "icons/email.png")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }

    public static Activator getDefault() {
        return plugin;
    }

    public static Activator getInstance() {
        return plugin;
    }
}
