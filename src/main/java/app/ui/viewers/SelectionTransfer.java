/*
 * Carries an array of table indices through drag and drop. javaToNative packs each Integer as four
 * bytes, and nativeToJava unpacks them into a new Integer array. One shared instance serves every
 * viewer, and its type name is registered once, when the class loads.
 */
package app.ui.viewers;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Carries the table indices of dragged items (an array of Integers) within the application.
 */
public class SelectionTransfer extends ByteArrayTransfer
{
	private static final String TYPE_NAME = "app.diagram.selection";
	/**
	 * Static fields initialise in textual order, so TYPE_NAME is already set when it is registered
	 * here.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final SelectionTransfer INSTANCE = new SelectionTransfer();
	
	public static SelectionTransfer getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	protected int[] getTypeIds()
	{
		return new int[] { TYPE_ID };
	}
	
	@Override
	protected String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}
	
	@Override
	protected void javaToNative(Object object, TransferData transferData)
	{
		Integer[] indices = (Integer[])object;
		// Four bytes per index, so three indices give a 12-byte buffer.
		ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES * indices.length);
		for (int i = 0; i < indices.length; i++)
			buffer.putInt(indices[i].intValue());
		super.javaToNative(buffer.array(), transferData);
	}
	
	@Override
	protected Object nativeToJava(TransferData transferData)
	{
		byte[] bytes = (byte[])super.nativeToJava(transferData);
		if (bytes == null)
			return null;
		// ByteBuffer is big-endian by default, which matches putInt above. asIntBuffer sees only
		// whole ints, so trailing bytes short of four are dropped.
		IntBuffer buffer = ByteBuffer.wrap(bytes).asIntBuffer();
		Integer[] indices = new Integer[buffer.remaining()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = Integer.valueOf(buffer.get(i));
		return indices;
	}
}
