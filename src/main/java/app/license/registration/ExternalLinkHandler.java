/*
 * Sends http, https and mailto links from the embedded browser to the system's default program and
 * keeps every parseable location from loading in place.
 */
package app.license.registration;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.program.Program;

public class ExternalLinkHandler extends LocationAdapter {
	public void changing(LocationEvent event) {
		try {
			URL url = new URL(event.location);
			String protocol = url.getProtocol();
			if ("http".equalsIgnoreCase(protocol)
					|| "https".equalsIgnoreCase(protocol)
					|| "mailto".equalsIgnoreCase(protocol)) {
				Program.launch(event.location);
			}
			// This runs for all other protocols too, so they are blocked; an unparseable location
			// throws earlier and is left to load.
			event.doit = false;
		} catch (MalformedURLException e) {
		}
	}
}
