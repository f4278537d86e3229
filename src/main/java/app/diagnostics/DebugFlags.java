package app.diagnostics;

/**
 * Debugging aids; none is on.
 */
public final class DebugFlags {

    /** Outlines the bounds of the watermark where it is painted. */
    public static boolean enabled;

    private DebugFlags() {
    }
}
