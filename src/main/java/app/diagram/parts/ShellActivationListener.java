/*
 * Refreshes a DiagramEditorPage the first time its shell is activated, then removes itself from
 * that shell so later activations do nothing.
 */
package app.diagram.parts;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ShellActivationListener extends ShellAdapter {
	final DiagramEditorPage page;

	ShellActivationListener(DiagramEditorPage page) {
		this.page = page;
	}

	public void shellActivated(ShellEvent event) {
		DiagramEditorPage.refresh(page);
		page.getShell().removeShellListener(this);
	}
}
