/*
 * Runs as a JUnit suite runner that starts the OSGi framework on its own thread, waits for a
 * workbench window, and then builds one runner per compiled test class loaded from the plug-in
 * bundle. Static fields carry the framework thread, its result and a reflective handle on
 * TestSupport.syncExec from construction through to the class block. Each test is pushed onto the
 * user interface thread through that handle. The class block then closes the workbench and checks
 * the result.
 */
package app.test;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.Suite;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.osgi.framework.Bundle;

import app.launch.Launcher;

/**
 * Starts the plug-in's application in the workbench as the launcher does, with the test classes as a
 * fragment of the plug-in, runs every {@code *Test} class through the plug-in's class loader, each test
 * on the user interface thread, then closes the workbench and checks that it ended with exit code 0.
 * {@code -Dtests=REGEX} runs only the classes whose paths match.
 */
public class WorkbenchSuite extends Suite {

    /**
     * Holds the value returned by EclipseStarter.run, or the exception it threw. After the
     * workbench closes it must equal the Integer 0.
     */
    private static Object exitCode;
    private static Thread uiThread;
    /**
     * Refers to TestSupport.syncExec as loaded by the plug-in's class loader, not the copy on this
     * suite's class path; only that copy reaches the running workbench.
     */
    private static Method syncExec;
    /**
     * Names the build output folder, taken from the build.directory property or defaulting to
     * target; classes, test-classes, bundles and workspace are resolved under it.
     */
    private static final Path target = Path.of(System.getProperty("build.directory", "target"));

    public WorkbenchSuite(Class<?> suite) throws Exception {
        super(suite, runners());
    }

    private static List<Runner> runners() throws Exception {
        Bundle plugin = start();
        // start must run first, because it sets uiThread and returns the bundle whose loader
        // supplies TestSupport.
        syncExec = plugin.loadClass(TestSupport.class.getName()).getMethod("syncExec", Runnable.class);
        List<Runner> runners = new ArrayList<>();
        Path classes = target.resolve("test-classes");
        try (Stream<Path> files = Files.walk(classes)) {
            // The paths are sorted so that the classes run in a stable order.
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String name = classes.relativize(file).toString();
                // A relative path such as app/process/ProcessRunnerTest.class is matched against
                // the tests pattern, then turned into a class name by dropping .class and
                // replacing slashes with dots.
                if (name.endsWith("Test.class") && name.matches(System.getProperty("tests", ".*")))
                    runners.add(new UiThreadRunner(plugin.loadClass(name.replace(".class", "").replace('/', '.'))));
            }
        }
        return runners;
    }

    private static Bundle start() throws Exception {
        Path workspace = target.resolve("workspace").toAbsolutePath();
        Map<String, String> properties = Launcher.properties(workspace, target.resolve("bundles"),
            List.of(target.resolve("classes"), target.resolve("test-classes")));
        properties.put("osgi.parentClassloader", "app");
        // JUnit and Hamcrest are delegated to the parent loader, so the tests and this suite share
        // one copy of the JUnit classes.
        properties.put("org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*");
        EclipseStarter.setInitialProperties(properties);
        // EclipseStarter.run blocks until the application ends, so it runs on its own thread named
        // main. The workbench's display and event loop live on that thread.
        uiThread = new Thread(() -> {
            try {
                exitCode = EclipseStarter.run(new String[0], null);
            } catch (Exception e) {
                exitCode = e;
            }
        }, "main");
        uiThread.start();
        // Polls every 100 ms for at most 600 rounds, about a minute, and stops early if the
        // framework thread dies. The system bundle context stays null until the framework is up.
        for (int i = 0; i < 600 && uiThread.isAlive(); i++) {
            Thread.sleep(100);
            if (EclipseStarter.getSystemBundleContext() == null)
                continue;
            Bundle plugin = Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
                .filter(bundle -> Launcher.PLUGIN_ID.equals(bundle.getSymbolicName())).findFirst().get();
            // Asks the plug-in's copy of TestSupport, which checks on the display thread whether a
            // workbench window is active.
            if ((Boolean) plugin.loadClass(TestSupport.class.getName()).getMethod("isWorkbenchOpen").invoke(null))
                return plugin;
        }
        // Reached on timeout or when the thread has ended; the message then shows the exit code,
        // the exception, or null if run had not returned.
        throw new IllegalStateException("The workbench did not open: " + exitCode);
    }

    @Override
    protected Statement classBlock(RunNotifier notifier) {
        Statement children = super.classBlock(notifier);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    children.evaluate();
                } finally {
                    // Runs even when tests fail. The plug-in's TestSupport class is reached
                    // through the declaring class of syncExec, and join then waits up to a minute
                    // for run to return and set exitCode.
                    syncExec.getDeclaringClass().getMethod("closeWorkbench").invoke(null);
                    uiThread.join(60000);
                }
                // This check sits after the finally block, so a test failure is reported instead
                // of the exit code.
                assertEquals("exit code of the workbench", 0, exitCode);
            }
        };
    }

    /**
     * Runs each test, with its set-up and tear-down, on the user interface thread.
     */
    private static class UiThreadRunner extends BlockJUnit4ClassRunner {

        UiThreadRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Statement methodBlock(FrameworkMethod method) {
            Statement statement = super.methodBlock(method);
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    // syncExec cannot hand a Throwable back, so the lambda stores it, and it is
                    // rethrown on the JUnit thread once the call returns.
                    Throwable[] failure = new Throwable[1];
                    try {
                        syncExec.invoke(null, (Runnable) () -> {
                            try {
                                statement.evaluate();
                            } catch (Throwable e) {
                                failure[0] = e;
                            }
                        });
                    } catch (InvocationTargetException e) {
                        // An exception raised by syncExec itself arrives wrapped by reflection, so
                        // its cause is rethrown.
                        throw e.getCause();
                    }
                    if (failure[0] != null)
                        throw failure[0];
                }
            };
        }
    }
}
