package app.diagram.export.license;

/**
 * The edition of the product that the licence state grants.
 */
public enum LicenseEdition
{
    TRIAL, STANDARD, PRO, PUBLISHER;

    public boolean isTrial()
    {
        return this == TRIAL;
    }

    public boolean isPublisher()
    {
        return this == PUBLISHER;
    }
}
