package app.license.upgrade;

import org.eclipse.jface.dialogs.Dialog;

/**
 *  A simple interface to layout a dialog box.
 */
public interface DialogSizer
{
	int SMALL_SIZE = 10;
	int MEDIUM_SIZE = 100;
	int LARGE_SIZE = 1000;

	/**
	 * Performs the layout of the dialog box.
	 *
	 * @param dialog A dialog box to layout.
	 * @param size The size token for the dialog.
	 */
	void layoutDialog(Dialog dialog, int size);
}
