package app.license.registration;

import app.diagnostics.Activator;
import app.diagnostics.CommonMessages;
import app.http.headers.HeaderInfo;
import app.http.headers.HttpClient;
import app.license.upgrade.LicenseInfo;
import app.serial.Serializer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Registers licence codes with the licence server and keeps the registered licences, as XML in
 * the plug-in's state location.
 */
public final class LicenseManager {
	/** System property: address of the licence server. */
	public static final String URL_PROPERTY = "app.license.url";
	/** Result code of an answer whose licence the server has not made yet: it is fetched later. */
	public static final int PENDING = 1;

	private static final String DEFAULT_URL = "https://license.example.com";
	private static final String FILE_NAME = "licenses.xml";
	private static final String SECTION = "license";
	private static LicenseManager instance;

	private final Settings settings = new Settings();
	private final Serializer serializer = new XmlSerializer();
	private final File file = Activator.getDefault().getStateLocation().append(FILE_NAME).toFile();
	private ItemList items = new ItemList();

	/**
	 * The licence code and the licensee's name of the last registration.
	 */
	static final class Settings {
		private final IDialogSettings section;

		Settings() {
			section = DialogSettings.getOrCreateSection(Activator.getDefault().getDialogSettings(), SECTION);
		}

		String getKey() {
			return section.get("key");
		}

		String getName() {
			return section.get("name");
		}

		void set(String key, String name) {
			section.put("key", key);
			section.put("name", name);
		}
	}

	private LicenseManager() {
		if (file.isFile()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				items = (ItemList) serializer.read(reader);
			} catch (Exception e) {
				Activator.getDefault().getLog().error(file.toString(), e);
			}
		}
		if (settings.getKey() != null && !getLicense().isValid())
			new LicenseFetchJob(this, CommonMessages.RegistrationWizard_registeringLicenseTaskName).schedule();
	}

	public static synchronized LicenseManager getInstance() {
		if (instance == null)
			instance = new LicenseManager();
		return instance;
	}

	static Settings settings(LicenseManager owner) {
		return owner.settings;
	}

	static String serverUrl() {
		return System.getProperty(URL_PROPERTY, DEFAULT_URL);
	}

	/**
	 * The last registered licence (an empty, invalid one when none is).
	 */
	public synchronized LicenseInfo getLicense() {
		return items.hasItems() ? items.getLast().license : LicenseFactory.empty();
	}

	/**
	 * Sends the licence code to the licence server and keeps the licence it answers with.
	 */
	public RegistrationOutcome register(String key) {
		String contents;
		try {
			contents = request("/register", "key", key);
		} catch (IOException e) {
			return RegistrationResultFactory.communicationsErrorResult();
		}
		RegistrationOutcome outcome = RegistrationResult.create(contents);
		if (outcome.getCode() == PENDING && outcome.getLicense().getName() != null) {
			settings.set(key, outcome.getLicense().getName());
			new LicenseFetchJob(this, CommonMessages.RegistrationWizard_registeringLicenseTaskName).schedule(60000);
			return outcome;
		}
		if (!outcome.isSuccessful())
			return outcome.getCode() == ResultCode.INVALID ? RegistrationResultFactory.registrationFailedResult() : outcome;
		try {
			store(key, outcome.getLicense().getName(), outcome.getLicense(), true);
		} catch (IOException e) {
			return RegistrationResultFactory.storageErrorResult(outcome.getLicense());
		}
		return outcome;
	}

	synchronized void store(String key, String name, LicenseInfo license, boolean remember) throws IOException {
		items.addItem(new ItemEntry(key, license));
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			serializer.write(items, writer);
		}
		if (remember)
			settings.set(key, name);
	}

	/**
	 * Posts the parameters (name, value, ...) as a form to the licence server and returns its answer.
	 */
	public static String request(String path, String... parameters) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		for (int i = 0; i + 1 < parameters.length; i += 2) {
			if (parameters[i + 1] != null)
				form.put(parameters[i], URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
		}
		HeaderInfo answer = HttpClient.post(serverUrl() + path, form);
		if (answer.getStatusCode() >= HttpURLConnection.HTTP_BAD_REQUEST)
			throw new IOException("HTTP " + answer.getStatusCode());
		return answer.getBody();
	}
}
