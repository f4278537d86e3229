package app.ui.actions;

/**
 * Flags of the handlers' control flow; none are set.
 */
final class FlowFlags {

    private static int[] flags;

    private FlowFlags() {
    }

    static int[] get() {
        return flags;
    }
}
