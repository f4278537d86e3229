package app.widget;

import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Display;

/**
 * Runs a dialog's {@code open} on the user interface thread, from whichever thread asks, and hands back its
 * result.
 */
public final class Settings {

	private Settings() {
	}

	public static void run(final Runnable open) {
		call(() -> {
			open.run();
			return null;
		});
	}

	public static <T> T call(final Callable<T> open) {
		final Object[] result = new Object[1];
		final Runnable runnable = () -> {
			try {
				result[0] = open.call();
			} catch (final RuntimeException e) {
				throw e;
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		};
		final Display display = Display.getDefault();
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.syncExec(runnable);
		}
		@SuppressWarnings("unchecked")
		final T value = (T) result[0];
		return value;
	}

	public static Object execute(final Callable<?> open) {
		return call(open);
	}
}
