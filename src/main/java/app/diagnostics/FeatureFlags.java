package app.diagnostics;

/**
 * Switches of the plug-in's resource handling.
 */
public final class FeatureFlags {
	/** Whether FontCache scales font heights from the display's DPI to the reference DPI. */
	public static boolean scaleFontsToDpi = true;

	private FeatureFlags() {
	}
}
