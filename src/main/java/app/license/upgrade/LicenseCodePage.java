/*
 * A wizard page with a multi-line text for the licence code. Each edit re-checks the code, and the
 * page is complete only while the trimmed code is non-empty.
 */
package app.license.upgrade;

import app.diagnostics.CommonMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * The page where the licence code is entered; an empty code is refused.
 */
class LicenseCodePage extends FormWizardPage
{
    private final String labelText;
    private final String headerText;
    private Text codeText;

    LicenseCodePage(final FormToolkit toolkit, final String title, final String labelText, final String headerText)
    {
        super("licenseCode", toolkit); //$NON-NLS-1$
        this.labelText = labelText;
        this.headerText = headerText;
        setTitle(title);
        setMessage(headerText);
        // Incomplete until a first edit, so Finish starts disabled.
        setPageComplete(false);
    }

    @Override
    protected void buildBody(final Composite composite)
    {
        formToolkit.createLabel(composite, labelText);
        codeText = formToolkit.createText(composite, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
        final TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB);
        // About 90 pixels tall, room for a code pasted over several lines.
        data.heightHint = 90;
        codeText.setLayoutData(data);
        codeText.addModifyListener(event -> validate());
        formToolkit.paintBordersFor(composite);
    }

    @Override
    protected void buildContent(final Composite composite)
    {
        super.buildContent(composite);
        // Plain text: tags are not parsed and URLs are not turned into links.
        getFormText().setText(CommonMessages.LicenseCodePageAdapter_commonLicenseCodeFooterMessage, false, false);
    }

    String getCode()
    {
        // Trimmed, so a code of only blanks counts as empty; buildBody must have made the text
        // first.
        return codeText.getText().trim();
    }

    void validate()
    {
        final boolean empty = getCode().isEmpty();
        // The header text doubles as the error shown for an empty code.
        setErrorMessage(empty ? headerText : null);
        setPageComplete(!empty);
    }
}
