package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The plug-in's executors, their threads named by {@link NamedThreadFactory}; created and shut down by the
 * plug-in's activator.
 */
public class PluginExecutorProvider extends ExecutorProvider {

    private final ScheduledExecutorService scheduledExecutor;

    private final ExecutorService executor;

    public PluginExecutorProvider(final String prefix) {
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(prefix + " scheduler"));
        executor = Executors.newCachedThreadPool(new NamedThreadFactory(prefix + " worker"));
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Stops both executors; tasks still waiting are not run.
     */
    public void shutdown() {
        scheduledExecutor.shutdownNow();
        executor.shutdownNow();
    }
}
