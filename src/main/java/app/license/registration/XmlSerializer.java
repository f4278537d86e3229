/*
 * Wraps one XStream instance that is set up once in the constructor and reused by every read and
 * write. The setup lets XStream find classes through the plugin's class loader, reads ItemList's
 * annotations, and limits which types XML input may create.
 */
package app.license.registration;

import app.diagnostics.Activator;

import app.serial.Serializer;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.CompositeClassLoader;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Reads and writes objects as XML using XStream.
 */
class XmlSerializer implements Serializer
{
	private final XStream xstream;
	
	public XmlSerializer() 
	{
		xstream = new XStream();
		// The plugin's class loader is added only when the activator exists, so the serializer
		// also works outside a running plugin.
		if (null != Activator.getInstance()) {
			CompositeClassLoader loader = (CompositeClassLoader)xstream.getClassLoader();
			loader.add(Activator.getInstance().getClass().getClassLoader());
		}
		xstream.processAnnotations(ItemList.class);
		// NONE first clears every permission, so only nulls, primitives, ItemList, String and
		// ArrayList can be built from XML; other types are rejected during reading.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { ItemList.class, String.class, ArrayList.class });
	}

	@Override
	public Object read(Reader reader)
	{
		return xstream.fromXML(reader);
	}

	@Override
	public Object readString(String objectAsXml)
	{
		return xstream.fromXML(objectAsXml);
	}

	@Override
	public void write(Object item, Writer writer)
	{
		xstream.toXML(item, writer);
	}
}
