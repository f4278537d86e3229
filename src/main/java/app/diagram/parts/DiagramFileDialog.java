/*
 * Opens an SWT save dialog for a diagram file and returns the path the user picked. The dialog
 * gets a title, a starting file name and folder, one filter pattern and a display name for that
 * filter. The filter pattern is decoded once, when the class loads, and then held in a constant.
 * If the user cancels, SWT's open returns null, and that value is passed straight back to the
 * caller.
 */
package app.diagram.parts;

import app.diagnostics.CommonMessages;
import app.diagnostics.DialogStrings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class DiagramFileDialog {
    
    /**
     * Initialised by running decode when the class is first loaded, so the same decoded string is
     * used by every dialog.
     */
    private static final String FILTER_EXTENSION = decode("R;Pgh\n$\u0019x");
    
    // XOR-decodes an embedded string with a rotating seven-value key
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument string itself is left unchanged.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every seven characters: the character at index 8 uses the same key
            // as the one at index 1.
            switch (index % 7) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 46;
                    break;
                default:
                    key = 21;
                    break;
            }
            // Each character is XORed with 67 XORed with the key, not with the key alone.
            chars[index] = (char) (chars[index] ^ (67 ^ key));
            index++;
        } while (index < chars.length);
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
    
    public static String openSaveDialog(Shell shell, String fileName, String filterPath, boolean confirmOverwrite) {
        // SWT.SHEET asks for a sheet attached to the parent shell on platforms that support one.
        final FileDialog dialog = new FileDialog(shell, SWT.SAVE | SWT.SHEET);
        dialog.setText(CommonMessages.CommonMessages_saveDiagramAs);
        dialog.setFileName(fileName);
        dialog.setFilterPath(filterPath);
        dialog.setFilterExtensions(new String[] { FILTER_EXTENSION });
        dialog.setFilterNames(new String[] { DialogStrings.DIAGRAM_FILES });
        // When true, the dialog asks the user to confirm before a chosen name overwrites an
        // existing file.
        dialog.setOverwrite(confirmOverwrite);
        return dialog.open();
    }
    
}
