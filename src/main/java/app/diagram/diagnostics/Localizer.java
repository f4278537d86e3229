package app.diagram.diagnostics;

import java.util.Locale;

/**
 * Localizes a web address: the user's language goes along as a query parameter of the given name.
 */
public final class Localizer {

	private Localizer() {
	}

	public static String localize(String url, String key) {
		return url + (url.indexOf('?') < 0 ? '?' : '&') + key + '=' + Locale.getDefault().getLanguage();
	}
}
