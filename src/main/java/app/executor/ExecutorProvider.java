package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Provides the executors used for running code asynchronously.
 */
public abstract class ExecutorProvider { 

    /**
     * Provider of the scheduled executor.
     * @return The executor service instance with schedule capabilities.
     */
    public abstract ScheduledExecutorService getScheduledExecutor();

    /**
     * Provider of the executor.
     * @return The executor instance used for executing tasks.
     */
    public abstract ExecutorService getExecutor();

    /**
     * Submits the given task to the executor.
     * @param operation The task that shall be executed by another thread.
     */
    public final void execute(final Runnable operation) {
        getExecutor().execute(operation);
    }

}
