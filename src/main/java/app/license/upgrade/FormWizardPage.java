package app.license.upgrade;

import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class FormWizardPage extends WizardPage {
    private FormText formText;

    protected FormToolkit formToolkit;

    private static final String errorMessage;

    // The message is stored XOR-encoded and decoded once when the class is loaded
    static {
        var buffer = "EG\u0018\u0013rYx}\u000e\u001e\u0019<S{lJV\u001a+\u0017caG\u0005X\"Vpl".toCharArray();
        for (var i = 0; i < buffer.length; i++)
        {
            buffer[i] ^= 1 ^ switch (i % 7)
            {
                case 0 -> 0x08;
                case 1 -> '/';
                case 2 -> 'w';
                case 3 -> 'y';
                case 4 -> 'S';
                case 5 -> '6';
                default -> 0x16;
            };
        }
        errorMessage = new String(buffer).intern();
    }

    protected FormWizardPage(final String pageName, final FormToolkit toolkit) {
        super(pageName);

        formToolkit = toolkit;
    }

    protected void applyToControls(final Control[] controls) {
        Stream.of(controls).filter(Objects::nonNull)
                .forEach(control -> ((LicenseWizard) getWizard()).applyToControl(control));
    }

    @Override
    public void createControl(final Composite parent) {
        final Form form = formToolkit.createForm(parent);

        final Composite composite = form.getBody();

        initializeDialogUnits(composite);

        final TableWrapLayout tableWrapLayout = new TableWrapLayout();

        tableWrapLayout.rightMargin = 22;

        composite.setLayout(tableWrapLayout);

        buildHeader(composite);
        buildBody(composite);
        buildContent(composite);

        applyToControls(new Control[] { composite });
        setControl(form);
    }

    protected void buildBody(final Composite composite) {
    }

    protected void buildContent(final Composite composite) {
        formText = formToolkit.createFormText(composite, true);

        final TableWrapData tableWrapData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP);

        formText.setLayoutData(tableWrapData);
    }

    protected void buildHeader(final Composite composite) {
    }

    protected void linkActivated(final HyperlinkEvent e) {
        throw new IllegalArgumentException(errorMessage);
    }

    protected FormText getFormText() {
        return formText;
    }
}
