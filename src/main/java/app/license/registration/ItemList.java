/*
 * Holds a list of string keys and one license name/key pair, stored as XML element "dat". getItem
 * pairs the key at an index with a license rebuilt from that pair. addItem adds a key if it is new
 * and always replaces the pair from the entry's license.
 */
package app.license.registration;

import app.license.upgrade.LicenseInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

@XStreamAlias("dat")
public class ItemList
{
	@XStreamImplicit 
	private ArrayList items = new ArrayList();

	@XStreamAlias("un") 
	private String label;

	@XStreamAlias("em") 
	private String comment;

	boolean hasItems()
	{
		return !items.isEmpty();
	}
	
	ItemEntry getItem(int index)
	{
		// An index out of range, including -1 from getLast on an empty list, yields a default
		// ItemEntry.
		if (0 <= index && index < items.size()) {
			LicenseInfo license;
			// If either stored string is blank, the entry gets an empty license.
			if (StringUtils.isNotBlank(label) && StringUtils.isNotBlank(comment))
				license = LicenseFactory.create(label, comment);
			else
				license = LicenseFactory.createEmpty();
			return new ItemEntry((String)items.get(index), license);
		} else 
			return new ItemEntry();
	}

	ItemEntry getLast()
	{
		return getItem(items.size() - 1);
	}

	void addItem(ItemEntry entry)
	{
		if (!items.contains(entry.getKey())) 
			items.add(entry.getKey());
		label = entry.license.getLicenseKey();
		comment = entry.license.getName();
	}
}
