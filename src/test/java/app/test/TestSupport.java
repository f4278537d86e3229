package app.test;

import java.util.function.Predicate;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Runs inside the plug-in's class loader: the suite's way into the workbench, and helpers for tests.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static boolean isWorkbenchOpen() {
        if (!PlatformUI.isWorkbenchRunning())
            return false;
        boolean[] open = new boolean[1];
        PlatformUI.getWorkbench().getDisplay().syncExec(() -> open[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null);
        return open[0];
    }

    public static void syncExec(Runnable code) {
        PlatformUI.getWorkbench().getDisplay().syncExec(code);
    }

    public static void closeWorkbench() {
        if (PlatformUI.isWorkbenchRunning())
            syncExec(() -> PlatformUI.getWorkbench().close());
    }

    /**
     * Runs the user interface until the condition holds or the time runs out.
     */
    public static boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            if (!display.readAndDispatch())
                display.timerExec(20, () -> { });
            if (!display.readAndDispatch())
                try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        return true;
    }

    /**
     * Once a shell that matches opens (a modal dialog's), hands it to {@code action} from within the
     * dialog's event loop; call this before the code that opens the dialog.
     */
    public static void whenShellOpens(Predicate<Shell> match, java.util.function.Consumer<Shell> action) {
        Display display = Display.getCurrent();
        display.timerExec(100, new Runnable() {
            private int tries;

            @Override
            public void run() {
                for (Shell shell : display.getShells())
                    if (shell.isVisible() && match.test(shell)) {
                        action.accept(shell);
                        return;
                    }
                if (tries++ < 100)
                    display.timerExec(100, this);
            }
        });
    }
}
