package app.diagnostics;

import org.eclipse.core.runtime.Platform;

/**
 * Trace output of the plug-in, written when the given debug option is switched on (an Eclipse
 * {@code .options} entry such as {@code app.diagram/debug/errorReport=true} with {@code -debug}).
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(Class source, String debugOption, String message) {
		if (Boolean.parseBoolean(Platform.getDebugOption(debugOption))) {
			System.out.println(source.getSimpleName() + ": " + message);
		}
	}
}
