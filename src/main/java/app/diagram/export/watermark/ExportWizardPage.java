package app.diagram.export.watermark;

/**
 * A page of an export wizard: its title, and the settings it keeps when the wizard finishes.
 */
public interface ExportWizardPage
{
    String getPageTitle();

    void saveSettings();
}
