/*
 * Lets the user enter a custom page size in one of several units and keeps it, in pixels, in a
 * dialog settings section together with the unit last chosen. On opening, the stored pixel size is
 * converted into the stored unit and shown; on OK, both fields are parsed, converted back to
 * pixels at the display's horizontal DPI and saved. Each field keeps the exact value it was filled
 * with and the text it showed, so a value the user leaves untouched is not rounded twice. Static
 * helpers taking the page as argument expose its unit, fields and refresh logic to package code.
 */
package app.diagram.parts;

import app.diagnostics.Activator;
import app.diagnostics.CommonMessages;
import app.diagram.diagnostics.DpiSettings;
import app.diagram.diagnostics.Unit;
import app.units.ConverterFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The custom page size dialog: a width and a height in pixels, centimetres or inches. The size chosen is kept in
 * pixels in the plug-in's dialog settings; it is the page size of the SVG export and of printing.
 */
public class DiagramEditorPage extends Dialog {
	private static final String SECTION = "CustomPageSizeDialog";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String UNIT = "unit";
	private static final String SHOWN = "shown";
	private static final int DEFAULT_WIDTH = 800;
	private static final int DEFAULT_HEIGHT = 600;

	private Text widthField;
	private Text heightField;
	private Button[] unitButtons;
	private Unit unit;
	/**
	 * True while the dialog fills its own fields; refreshFromText then skips the OK check.
	 */
	private boolean updating;

	public DiagramEditorPage(final Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Returns the page size chosen last, in pixels; 800 x 600 until one is chosen.
	 */
	public static Point getPageSize() {
		final IDialogSettings section = getSection();
		// A missing or non-numeric width or height makes getInt throw NumberFormatException, and
		// both sides then fall back to 800 x 600 together.
		try {
			return new Point(section.getInt(WIDTH), section.getInt(HEIGHT));
		} catch (final NumberFormatException e) {
			return new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
	}

	private static IDialogSettings getSection() {
		return DialogSettings.getOrCreateSection(Activator.getDefault().getDialogSettings(), SECTION);
	}

	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(CommonMessages.CustomPageSizeDialog_title);
		shell.addShellListener(new ShellActivationListener(this));
	}

	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		widthField = createField(area, CommonMessages.CustomPageSizeDialog_labelWidth);
		heightField = createField(area, CommonMessages.CustomPageSizeDialog_labelHeight);
		final Group group = new Group(area, SWT.NONE);
		group.setText(CommonMessages.CustomPageSizeDialog_groupUnits);
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		final Unit[] units = Unit.values();
		unitButtons = new Button[units.length];
		for (int i = 0; i < units.length; i++) {
			unitButtons[i] = new Button(group, SWT.RADIO);
			unitButtons[i].setText(units[i].unitDescription);
			unitButtons[i].setData(units[i]);
			unitButtons[i].addSelectionListener(new UnitSelectionAdapter(this));
		}

		final String unitName = getSection().get(UNIT);
		final Point size = getPageSize();
		// While updating is set, refreshFromText does nothing, so filling the fields here runs no
		// OK check.
		updating = true;
		// The unit must be set before the values below are converted, because fromPixels and
		// setFieldValue both read it; a stored name that is not a Unit constant makes valueOf
		// throw IllegalArgumentException.
		unit = unitName == null ? Unit.PIXELS : Unit.valueOf(unitName);
		applyUnit(this, unit);
		setFieldValue(this, widthField, fromPixels(size.x));
		setFieldValue(this, heightField, fromPixels(size.y));
		updating = false;
		return area;
	}

	private Text createField(final Composite parent, final String label) {
		new Label(parent, SWT.NONE).setText(label);
		final Text field = new Text(parent, SWT.BORDER);
		field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		field.addModifyListener(new TextModifyListener(this));
		return field;
	}

	/**
	 * The fields are converted in the unit now selected, and only pixels are stored, so the dialog
	 * reopens with the same size in whatever unit it shows.
	 */
	protected void okPressed() {
		final Point size = getPixelSize();
		final IDialogSettings section = getSection();
		section.put(WIDTH, size.x);
		section.put(HEIGHT, size.y);
		section.put(UNIT, unit.name());
		super.okPressed();
	}

	/**
	 * Only the horizontal DPI is used, for width and height alike.
	 */
	private static int getDpi() {
		return DpiSettings.getDpi().x;
	}

	private double fromPixels(final int pixels) {
		return ConverterFactory.forUnit(unit).fromPixels(pixels, getDpi()).doubleValue();
	}

	private Point getPixelSize() {
		return new Point(toPixels(parseValue(this, widthField)), toPixels(parseValue(this, heightField)));
	}

	private int toPixels(final double value) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 12.35 reaches the
		// converter as 12.35, not as its binary expansion.
		return ConverterFactory.forUnit(unit).toPixels(BigDecimal.valueOf(value), getDpi());
	}

	/**
	 * Enables OK while both fields hold a size of at least one pixel.
	 */
	static void refresh(final DiagramEditorPage page) {
		// getButton returns null until JFace has built the button bar, which comes after the
		// dialog area, so an early call changes nothing.
		final Button ok = page.getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			final Point size = page.getPixelSize();
			ok.setEnabled(size.x > 0 && size.y > 0);
		}
	}

	static void refreshFromText(final DiagramEditorPage page) {
		if (!page.updating) {
			refresh(page);
		}
	}

	static void setUpdating(final DiagramEditorPage page, final boolean updating) {
		page.updating = updating;
	}

	static Unit getUnit(final DiagramEditorPage page) {
		return page.unit;
	}

	static void setUnit(final DiagramEditorPage page, final Unit unit) {
		page.unit = unit;
	}

	/**
	 * Selects the unit's radio button.
	 */
	static void applyUnit(final DiagramEditorPage page, final Unit unit) {
		for (final Button button : page.unitButtons) {
			// Buttons carry their Unit constant as data, so identity comparison works and only the
			// matching button stays selected.
			button.setSelection(button.getData() == unit);
		}
	}

	static Text getFirstField(final DiagramEditorPage page) {
		return page.widthField;
	}

	static Text getSecondField(final DiagramEditorPage page) {
		return page.heightField;
	}

	/**
	 * Returns the field's value; the exact value while the field shows it rounded, 0 for text that does not parse.
	 */
	static double parseValue(final DiagramEditorPage page, final Text field) {
		// Trimmed text is compared with the text setFieldValue last showed; while they match, the
		// stored exact value is returned, so 12.345 shown as 12.35 keeps 12.345.
		final String text = field.getText().trim();
		if (text.equals(field.getData(SHOWN))) {
			return ((Double) field.getData()).doubleValue();
		}
		try {
			// BigDecimal accepts forms such as 1e3 or +5; empty or other text throws and reads as
			// 0.
			return new BigDecimal(text).doubleValue();
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Shows the value in the field, whole pixels or two decimals, and keeps the exact value for the next conversion.
	 */
	static void setFieldValue(final DiagramEditorPage page, final Text field, final double value) {
		// Pixels round to whole numbers and other units to two decimals, half up;
		// stripTrailingZeros makes 12.50 show as 12.5, and toPlainString keeps 800 from showing as
		// 8E+2.
		final String text = BigDecimal.valueOf(value)
			.setScale(page.unit == Unit.PIXELS ? 0 : 2, RoundingMode.HALF_UP)
			.stripTrailingZeros().toPlainString();
		// The exact value and the shown text are stored before setText, because setText fires the
		// modify event and anything reading the field then must already find them matching.
		field.setData(Double.valueOf(value));
		field.setData(SHOWN, text);
		field.setText(text);
	}
}
