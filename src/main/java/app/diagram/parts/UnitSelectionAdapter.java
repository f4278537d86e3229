/*
 * Handles a choice of measurement unit on a DiagramEditorPage. The chosen Unit comes from the
 * selected widget's data; it is stored and applied, and the values of the two size fields are
 * converted from the old unit to the new one by way of whole pixels at the screen's horizontal
 * DPI. The page's updating flag stays on for the whole change and is cleared in finally, after
 * which the page is refreshed.
 */
package app.diagram.parts;

import app.diagram.diagnostics.DpiSettings;
import app.diagnostics.PluginLogger;
import app.diagram.diagnostics.Unit;
import app.units.ConverterFactory;

import java.math.BigDecimal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UnitSelectionAdapter extends SelectionAdapter {
	final DiagramEditorPage page;

	UnitSelectionAdapter(DiagramEditorPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent event) {
		try {
			DiagramEditorPage.setUpdating(page, true);
			Unit prevUnit = DiagramEditorPage.getUnit(page);
			DiagramEditorPage.setUnit(page, (Unit)event.widget.getData());
			DiagramEditorPage.applyUnit(page, DiagramEditorPage.getUnit(page));
			// Values are converted only on a real change; the first selection, with no previous
			// unit, or picking the same unit again leaves the fields as they are.
			if(prevUnit != null && prevUnit != DiagramEditorPage.getUnit(page)) {
				double width = convertValue(DiagramEditorPage.parseValue(page, DiagramEditorPage.getFirstField(page)), prevUnit, DiagramEditorPage.getUnit(page));
				double height = convertValue(DiagramEditorPage.parseValue(page, DiagramEditorPage.getSecondField(page)), prevUnit, DiagramEditorPage.getUnit(page));
				DiagramEditorPage.setFieldValue(page, DiagramEditorPage.getFirstField(page), width);
				DiagramEditorPage.setFieldValue(page, DiagramEditorPage.getSecondField(page), height);
			}
		}
		finally {
			// Cleared even if parsing or conversion throws, so the page is not left in updating
			// mode; the refresh below runs only when no exception was thrown.
			DiagramEditorPage.setUpdating(page, false);
		}
		DiagramEditorPage.refresh(page);
	}

	/**
	 * Goes through an integer pixel count, so the result is limited to whole pixels: 2.54 cm at 96
	 * dpi becomes 96 px, which then becomes 1 inch.
	 */
	private double convertValue(double value, Unit prevUnit, Unit newUnit) {
		PluginLogger[] loggers = ErrorReportDialog.getLoggers();
		int dpi = DpiSettings.getDpi().x;
		int pixels = (prevUnit == Unit.PIXELS && loggers != null) ?
			(int)value :
			ConverterFactory.forUnit(prevUnit)
				.toPixels(BigDecimal.valueOf(value), dpi);
		return ConverterFactory.forUnit(newUnit).fromPixels(pixels, dpi).doubleValue();
	}

}
