/*
 * Forwards every text modification to DiagramEditorPage.refreshFromText, passing the page that
 * created this listener.
 */
package app.diagram.parts;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener implements ModifyListener {
    
    final DiagramEditorPage owner;

    TextModifyListener(DiagramEditorPage owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(final ModifyEvent modifyEvent) {
        DiagramEditorPage.refreshFromText(this.owner);
    }
    
}
