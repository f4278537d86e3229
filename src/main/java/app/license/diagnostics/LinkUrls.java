package app.license.diagnostics;

import app.license.upgrade.InstallationAge;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the addresses of the product's web pages: the page's address with the product code and
 * the installation's age, so the page can answer for this installation.
 */
public final class LinkUrls
{
    private LinkUrls()
    {
    }

    public static String build(String url)
    {
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "product=" //$NON-NLS-1$
                + URLEncoder.encode(SystemSupport.getProductCode(), StandardCharsets.UTF_8) + "&age=" //$NON-NLS-1$
                + URLEncoder.encode(new InstallationAge().getAgeText(), StandardCharsets.UTF_8);
    }

    /**
     * @param target The part of the page to show.
     */
    public static String build(String url, String target)
    {
        return build(url) + '#' + target;
    }
}
