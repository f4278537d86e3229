package app.diagram;

/**
 * Switches of the diagram parts.
 */
public final class FeatureFlags {
	/** Keeps a layout listener from hearing the resizes it causes itself. */
	public static final boolean LAYOUT_FIX_ENABLED = true;

	private FeatureFlags() {
	}
}
