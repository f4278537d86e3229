package app.license.core.upgrade;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the licence server's answer.
 */
public final class LicenseReader
{
	private LicenseReader()
	{
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String read(InputStream is) throws IOException
	{
		try (InputStream in = is)
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
