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

	UnitSelectionAdapter(DiagramEditorPage self) {
		page = self;
	}

	public void widgetSelected(SelectionEvent event) {
		try {
			DiagramEditorPage.setUpdating(page, true);
			Unit prevUnit = DiagramEditorPage.getUnit(page);
			DiagramEditorPage.setUnit(page, (Unit)event.widget.getData());
			DiagramEditorPage.applyUnit(page, DiagramEditorPage.getUnit(page));
			if(prevUnit != null && prevUnit != DiagramEditorPage.getUnit(page)) {
				double p1 = convertValue(DiagramEditorPage.parseValue(page, DiagramEditorPage.getFirstField(page)), prevUnit, DiagramEditorPage.getUnit(page));
				double p2 = convertValue(DiagramEditorPage.parseValue(page, DiagramEditorPage.getSecondField(page)), prevUnit, DiagramEditorPage.getUnit(page));
				DiagramEditorPage.setFieldValue(page, DiagramEditorPage.getFirstField(page), p1);
				DiagramEditorPage.setFieldValue(page, DiagramEditorPage.getSecondField(page), p2);
			}
		}
		finally {
			DiagramEditorPage.setUpdating(page, false);
		}
		DiagramEditorPage.refresh(page);
	}

	private double convertValue(double value, Unit prevUnit, Unit newUnit) {
		PluginLogger[] mainLoggers = ErrorReportDialog.getLoggers();
		int xres = DpiSettings.getDpi().x;
		int pixels = (prevUnit == Unit.PIXELS && mainLoggers != null) ?
			(int)value :
			ConverterFactory.forUnit(prevUnit)
				.toPixels(BigDecimal.valueOf(value), xres);
		return ConverterFactory.forUnit(newUnit).fromPixels(pixels, xres).doubleValue();
	}

}
