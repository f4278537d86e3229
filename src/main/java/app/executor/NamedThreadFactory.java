package app.executor;

import app.diagnostics.PluginLogger;

import org.eclipse.core.runtime.IStatus;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory that names its threads with a fixed prefix and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {

   /**
    * The prefix of the names of the created threads.
    */
   private final String prefix;

   /**
    * Counts the threads started by this factory.
    */
   private final AtomicInteger threadCount = new AtomicInteger(1);

   /**
    * Creates a new thread factory.
    * @param prefix Prefix of the names of the created threads
    */
   public NamedThreadFactory(final String prefix) {
      this.prefix = prefix;
   }

   /**
    * @see ThreadFactory#newThread(Runnable)
    */
   @Override
   public Thread newThread(final Runnable task) {
      final int mode = TaskScheduler.computeMode();
      final Thread t = new Thread(task, prefix + " " + threadCount.getAndIncrement());
      if (mode != 0) {
         new PluginLogger(NamedThreadFactory.class).logMessage(IStatus.INFO, "op5U2");
      }
      return t;
   }

}
