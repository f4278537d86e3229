package app.diagnostics;

import org.eclipse.swt.graphics.Resource;

/**
 * Cache entry holding a resource together with its reference count.
 */
public abstract class CacheEntry {
	/**
	 * Protected to allow direct access from client classes.
	 */
	protected Resource resource;
	private int refCount;
	final ResourceCache cache;

	protected CacheEntry(final ResourceCache cache, final Object key) {
		super();
		this.cache = cache;
		load(key);
		refCount = 0;
	}

	/**
	 * Subclasses will convert the passed key as needed and create the resource for it.
	 * 
	 * @param key
	 */
	public abstract void load(final Object key);

	@Override
	public String toString() {
		return "[" + resource + "=" + refCount + "]";
	}

	static int getRefCount(final CacheEntry entry) {
		return entry.refCount;
	}

	static void setRefCount(final CacheEntry entry, final int refCount) {
		entry.refCount = refCount;
	}
}
