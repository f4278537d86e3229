package app.diagnostics;

import java.nio.file.Path;

/**
 * Names and filters of the diagram files shown in file dialogs.
 */
public final class DialogStrings {
	/** Extension of the diagram files, without its dot. */
	private static final String DIAGRAM_EXTENSION = "diagram";

	/** Filter name of the diagram files. */
	public static final String DIAGRAM_FILES = CommonMessages.DiagramFileProperties_fileFilterName;

	private DialogStrings() {
	}

	/**
	 * Tells whether the file is a diagram file, by its extension.
	 */
	public static boolean accepts(final Path file) {
		final Path name = file.getFileName();
		return name != null && name.toString().toLowerCase().endsWith('.' + DIAGRAM_EXTENSION);
	}
}
