package app.ui.support;

import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;

/**
 * Runs user interface code so that an exception is reported to the user instead of
 * ending the caller.
 */
public final class UiRunner {

    private UiRunner() {
    }

    public static void runSafely(Runnable code) {
        SafeRunner.run(new SafeRunnable() {
            @Override
            public void run() {
                code.run();
            }
        });
    }
}
