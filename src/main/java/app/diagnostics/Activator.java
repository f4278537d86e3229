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
        executorProvider = new PluginExecutorProvider(context.getBundle().getSymbolicName());
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        executorProvider.shutdown();
        super.stop(context);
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
