/*
 * Callbacks for a change, either in general or for a named viewer.
 */
package app.ui.viewers;

public interface SelectionHandler
{
	void notifyChanged();
	void notifyChanged(String viewerName);
}
