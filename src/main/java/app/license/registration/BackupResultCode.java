package app.license.registration;

import java.util.regex.Pattern;

/*
 * The result code of a server answer in its backup form, an attribute: <answer code="-40">
 */
class BackupResultCode extends ResultCode {
	private static final Pattern PATTERN = Pattern.compile("\\scode=\"(-?\\d{1,9})\"");

	BackupResultCode(String contents) {
		super(PrimaryResultCode.find(PATTERN, contents));
	}
}
