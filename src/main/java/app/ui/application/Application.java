package app.ui.application;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Runs the workbench with the plug-in's perspective.
 */
public class Application implements IApplication {

    @Override
    public Object start(IApplicationContext context) throws Exception {
        // The workspace's lock file also dates the installation for the trial period
        if (!Platform.getInstanceLocation().isLocked())
            Platform.getInstanceLocation().lock();
        Display display = PlatformUI.createDisplay();
        try {
            int code = PlatformUI.createAndRunWorkbench(display, new Advisor());
            return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    @Override
    public void stop() {
        if (PlatformUI.isWorkbenchRunning())
            PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
    }

    /**
     * Opens the plug-in's perspective.
     */
    static class Advisor extends WorkbenchAdvisor {

        @Override
        public String getInitialWindowPerspectiveId() {
            return "app.diagram.perspective";
        }

        /**
         * A job shown in a dialog (Copy Files) shows its progress with Cancel unless the user chooses
         * "Always run in background" (General preferences): the window has no progress indicator.
         */
        @Override
        public void initialize(IWorkbenchConfigurer configurer) {
            super.initialize(configurer);
            DefaultScope.INSTANCE.getNode("org.eclipse.ui.workbench").putBoolean("RUN_IN_BACKGROUND", false);
        }

        /**
         * An exception that reaches the event loop is logged and offered for an error report.
         */
        @Override
        public void eventLoopException(Throwable exception) {
            super.eventLoopException(exception);
            app.diagram.parts.ErrorReportDialog.show(exception);
        }
    }
}
