package app.diagnostics;

/**
 * Switches fixed when the plug-in is built.
 */
public final class BuildFlags {
	/** Whether controls painted by the plug-in itself draw a focus rectangle when they have the focus. */
	public static boolean showFocus = true;

	private BuildFlags() {
	}
}
