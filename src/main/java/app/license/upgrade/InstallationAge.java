package app.license.upgrade;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * <p> A class to find the age of the current running instance of the application.</p>
 * <p> The age of the application is calculated from the last modification timestamp of
 * a file in the instance location.</p>
 */
public final class InstallationAge
{
	private final long days;
	private final long hours;

    private static final String lockFileName = ".metadata/.lock"; //$NON-NLS-1$

    /**
     * <p>Initializes the internal variables of this class to the number of days and the number of hours.</p>
     */
    public InstallationAge()
    {
        long mod = new File(Platform.getInstanceLocation().getURL().getFile(), lockFileName).lastModified();
        long hoursCount = (System.currentTimeMillis() - mod) / 1000 / 60 / 60;
        days = (hoursCount / 24);
        hours = hoursCount % 24;
    }

    /**
     * Gets a string representation of the age information.
     * 
     * @return The number of days followed by the remaining number of hours.
     */
    public String getAgeText()
    {
        return days + ":"  + hours ; //$NON-NLS-1$
    }

    /**
     * @return The number of full days elapsed since last modification of the file in the application's instance location.
     */
    public long getDays()
    {
        return days;
    }
}
