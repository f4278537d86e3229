package app.license.upgrade;

/**
 * The states of a backup handle: what the licence server last confirmed of its licence.
 */
public enum Handles
{
    /** Nothing confirmed yet. */
    NEW,
    /** The server confirmed the licence is valid. */
    VALIDATED,
    /** The server activated the licence for this installation. */
    ACTIVATED
}
