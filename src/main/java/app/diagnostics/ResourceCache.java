package app.diagnostics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Resource;

/**
 * Cache of SWT resources shared by key: each key's resource is created once and counted per acquire; a release
 * lowers the count, and a flush disposes the resources that nobody holds any more.
 * 
 * @see CacheEntry
 */
public abstract class ResourceCache {
	private final Map<Object, CacheEntry> entries = new HashMap<>();

	protected ResourceCache() {
		super();
	}

	/**
	 * Returns the key that the given resource was created for.
	 */
	protected abstract Object keyOf(final Resource resource);

	/**
	 * Creates the entry, and with it the resource, for the given key.
	 */
	protected abstract CacheEntry createEntry(final Object key);

	/**
	 * Returns the resource for the key, created on first use, and counts one more reference to it.
	 */
	protected synchronized Resource acquire(final Object key) {
		CacheEntry entry = entries.get(key);
		if (entry == null) {
			entry = createEntry(key);
			entries.put(key, entry);
		}
		CacheEntry.setRefCount(entry, CacheEntry.getRefCount(entry) + 1);
		return entry.resource;
	}

	/**
	 * Counts one reference less to the resource; it stays cached until flushed.
	 */
	protected synchronized void releaseResource(final Resource resource) {
		CacheEntry entry = entries.get(keyOf(resource));
		if (entry == null || entry.resource != resource) {
			entry = entries.values().stream().filter(candidate -> candidate.resource == resource).findFirst().orElse(null);
		}
		if (entry != null && CacheEntry.getRefCount(entry) > 0) {
			CacheEntry.setRefCount(entry, CacheEntry.getRefCount(entry) - 1);
		}
	}

	/**
	 * Disposes and drops the resources that are no longer referenced.
	 */
	protected synchronized void flushAll() {
		for (final Iterator<CacheEntry> it = entries.values().iterator(); it.hasNext();) {
			final CacheEntry entry = it.next();
			if (CacheEntry.getRefCount(entry) == 0) {
				entry.resource.dispose();
				it.remove();
			}
		}
	}

	/**
	 * Disposes and drops every resource, referenced or not.
	 */
	protected synchronized void clearAll() {
		entries.values().forEach(entry -> entry.resource.dispose());
		entries.clear();
	}
}
