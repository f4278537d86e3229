package app.license.registration;

import app.license.upgrade.LicenseInfo;

/*
 * A registered licence code with the licence it unlocks.
 */
class ItemEntry {
	private final String key;
	final LicenseInfo license;

	ItemEntry() {
		this(null, LicenseFactory.empty());
	}

	ItemEntry(String key, LicenseInfo license) {
		this.key = key;
		this.license = license;
	}

	String getKey() {
		return key;
	}
}
