/*
 * Background job that downloads a license for the owner's stored key and, when it parses as valid,
 * stores it under the owner's key and name.
 */
package app.license.registration;

import java.io.InputStream;
import java.net.URL;

import app.license.upgrade.LicenseInfo;
import app.license.core.upgrade.LicenseReader;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

class LicenseFetchJob extends Job {
	LicenseFetchJob(LicenseManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	protected IStatus run(IProgressMonitor monitor) {
		// The key is appended as is; for example, key ABC gives the server URL followed by
		// /fetch?key=ABC.
		String urlString = new StringBuilder(baseUrl).append(
			LicenseManager.settings(this.owner).getKey()).toString();

		try {
			URL url = new URL(urlString);

			// If getContent returns anything other than a stream, the resulting ClassCastException
			// is caught below like any other failure.
			InputStream is = (InputStream) url.openConnection().getContent();

			String contents = LicenseReader.read(is);
			LicenseInfo license = LicenseFactory.parse(contents);

			if (license.isValid()) {
				this.owner.store(
					LicenseManager.settings(this.owner).getKey(),
					LicenseManager.settings(this.owner).getName(), license,
					false);
			}
		} catch (Exception exc) {
		}

		// Every failure is caught and ignored, so the job reports OK even when nothing was fetched
		// or stored.
		return Status.OK_STATUS;
	}

	final LicenseManager owner;

	/*
	 * Prefix of the URL the license is fetched from; the key is appended
	 */
	private final static String baseUrl = LicenseManager.serverUrl().concat("/fetch?key=").intern();

}
