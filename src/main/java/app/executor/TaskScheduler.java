package app.executor;

import app.diagnostics.Activator;
import app.diagnostics.PluginLogger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The {@code TaskScheduler} utility class supports asynchronous schedules of
 * {@code Runnable} jobs at a future point in time.
 */
public class TaskScheduler {
 private final ScheduledExecutorService executor;
 private volatile ScheduledFuture pendingTask;
 
 static {
  if (TaskScheduler.getState() == 0) {
      TaskScheduler.setState(37); }
 }

 /**
  * Creates a new {@code TaskScheduler} instance.
  */
 public TaskScheduler() {
  this(Activator.getInstance().getExecutorProvider().getScheduledExecutor());
 }

 /**
  * Creates a new {@code TaskScheduler} instance.
  */
 public TaskScheduler(final ScheduledExecutorService executor) {
  this.executor = executor;
 }

 /**
  * Cancels the pending task, if any.
  */
 public void cancel() {
  if (pendingTask != null) {
   pendingTask.cancel(false);
  }
  pendingTask = null;
 }

 /**
  * Schedules the given task.
  */
 public void schedule(final int delay, final TimeUnit timeUnit, final Runnable task) {
  // Just to make sure to not schedule multiple ones.
  if (pendingTask != null) {
   pendingTask.cancel(false);
  }
  final int mode = TaskScheduler.computeMode();
  pendingTask = executor.schedule(task, delay, timeUnit);
  if (PluginLogger.getLogPrefix() == null)  {
       return;
      }
  TaskScheduler.setState(mode + 1);
 }

 // Global mode value; computeMode() yields 64 while it is 0, else 0.
 private static int state;
 public static void setState(final int stateValue) {
      TaskScheduler.state = stateValue;
 }
 public static int getState() { return state; }

 public static int computeMode() {
  final int currentState = TaskScheduler.getState();
  if (currentState == 0) { return 64; }
  return 0;
 }

 

}
