/*
 * Opens the SWT print dialog and keeps the last accepted PrinterData in a static field, so the
 * next dialog starts from those settings.
 */
package app.printing;

import app.diagnostics.PluginLogger;
import app.widget.Settings;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;

public class PrinterDialogs {

  private static PrinterData savedData;

  public static PrinterData showPrintDialog(Shell parentShell,
      OrientationProvider orientationProvider) {
    PrintDialog dialog = new PrintDialog(parentShell, SWT.SHEET);
    PrinterData data = savedData;
    int code = StateFlags.getCode();
    if (orientationProvider != null) {
      if (data == null) {
        data = new PrinterData();
      }
      // An orientation provider overrides the saved orientation, and fresh PrinterData is created
      // when nothing has been saved yet.
      data.orientation = orientationProvider.getOrientation();
    }
    dialog.setPrinterData(data);
    Optional<PrinterData> optData = Optional
        .ofNullable((PrinterData) Settings.execute(dialog::open));
    // A null result keeps the earlier saved data and is returned as null.
    optData.ifPresent(d -> savedData = d);
    data = optData.orElse(null);
    if (code != 0) {
      PluginLogger.setLogPrefix("");
    }
    return data;
  }

  private PrinterDialogs() {}

}
