/*
 * Declares a contract for writing objects to character streams and reading them back from streams
 * or strings.
 */
package app.serial;

import java.io.Reader;
import java.io.Writer;

public interface Serializer {
	
	void write(Object data, Writer writer);
	
	Object read(Reader reader);
	
	Object readString(String data);
	
}
