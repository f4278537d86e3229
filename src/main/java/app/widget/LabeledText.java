package app.widget;

import java.util.function.Predicate;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.nebula.widgets.opal.promptsupport.PromptSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

public class LabeledText extends Composite {
	
	/**
	 * Internal label control used to display the prefix label
	 */
	Label label;
	
	/**
	 * The internal text control
	 */
	Text text;
	
	/**
	 * Cached focus state
	 */
	boolean hasFocus;
	
	/**
	 * Cached foreground colour
	 */
	Color foreground;
	
	/**
	 * Cached background colour
	 */
	Color background;
	
	/**
	 * Cached text font
	 */
	Font font;
	
	/**
	 * Forwards events from the child controls to this composite, handles
	 * disposal and reacts to the deactivation of the shell.
	 */
	Listener forwardListener;
	
	/**
	 * Cached shell reference -- whose Deactivate events end the focused state.
	 */
	Shell cachedShell;
	
	/**
	 * Display-wide FocusIn filter, used to detect focus moving to another
	 * control of the same shell.
	 */
	Listener displayFilter;
	
	static int applyStyleMask (int style)
	{
		int mask = SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT | SWT.BORDER;
		mask |= SWT.FLAT | SWT.READ_ONLY;
		return style & mask | SWT.NO_FOCUS;
	}

	public LabeledText (Composite parent, int style)
	{
		super (parent, applyStyleMask (style));
		style = applyStyleMask (style);
		cachedShell = super.getShell ();
		super.setLayout (GridLayoutFactory.fillDefaults ().numColumns (2).spacing (0, 0).create ());
		label = new Label (this, SWT.CENTER);
		GridDataFactory.swtDefaults().align (SWT.BEGINNING, SWT.FILL).grab (false, true).applyTo (label);
		int textStyle = SWT.SINGLE;
		if ((style & SWT.READ_ONLY) != 0) textStyle |= SWT.READ_ONLY;
		if ((style & SWT.FLAT) != 0) textStyle |= SWT.FLAT;
		text = new Text (this, textStyle);
		GridDataFactory.swtDefaults().align (SWT.FILL, SWT.CENTER).grab (true, false).applyTo (text);
		forwardListener = e -> {	
			
			if (isDisposed()) return;
			// Forward events from our components
			if (text == e.widget) forwardEvent (e);
			else if (label == e.widget) forwardMouseEvent (e);
			else if (this == e.widget) handleDispose (e);
			else if (getShell() == e.widget) {
				// The shell was deactivated: re-check the focus state once the event is processed
				getDisplay().asyncExec (() -> {					
					if (isDisposed()) return;
					handleFocus (SWT.FocusOut);
				});
			}
		};
		
		displayFilter = e -> {
			if (isDisposed()) return;
			Shell shell = ((Control) e.widget).getShell();
			// Ignore focus changes in other shells
			if (shell != getShell()) return;
			// Focus moved within our shell, so we may have lost it
			handleFocus (SWT.FocusOut);
		};
		
		int[] eventTypes = new int[] { SWT.Dispose };
		for (int i = 0; i < eventTypes.length; i++)
			addListener (eventTypes [i], forwardListener);
		
		// Listen to the Text events, and forward them too
		eventTypes = new int[] {
			SWT.DefaultSelection,
			SWT.DragDetect,
			SWT.KeyDown,
			SWT.KeyUp,
			SWT.MenuDetect,
			SWT.Modify,
			SWT.MouseDown,
			SWT.MouseUp,
			SWT.MouseDoubleClick,
			SWT.MouseEnter,
			SWT.MouseExit,
			SWT.MouseHover,
			SWT.MouseMove,
			SWT.FocusIn,
			SWT.Verify
		};
		for (int i = 0; i < eventTypes.length; i++)
			text.addListener (eventTypes [i], forwardListener);
		eventTypes = new int[] {
			SWT.DragDetect,
			SWT.MouseDown,
			SWT.MouseEnter,
			SWT.MouseExit,
			SWT.MouseHover,
			SWT.MouseMove,
			SWT.MouseUp
		};
		for (int i = 0; i < eventTypes.length; i++)
			label.addListener (eventTypes [i], forwardListener);
	}
	
	/**
	 * Adds the listener to the collection of listeners who will be
	 * notified when the receiver's text is modified, by sending
	 * it one of the messages defined in the <code>ModifyListener</code>
	 * interface.
	 *
	 * @param listener the listener which should be notified
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
	 * </ul>
	 * @exception SWTException <ul>
	 *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
	 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the receiver</li>
	 * </ul>
	 *
	 * @see ModifyListener
	 * @see #removeModifyListener
	 */
	public void addModifyListener (ModifyListener listener) {
		checkWidget ();
		if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		TypedListener typedListener = new TypedListener (listener);
		addListener (SWT.Modify, typedListener);
	}
	
	/**
	 * Removes the listener from the collection of listeners who will
	 * be notified when the receiver's text is modified.
	 *
	 * @param listener the listener which should no longer be notified
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
	 * </ul>
	 * @exception SWTException <ul>
	 *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
	 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the receiver</li>
	 * </ul>
	 *
	 * @see ModifyListener
	 * @see #addModifyListener
	 */
	public void removeModifyListener (ModifyListener listener) {
		checkWidget ();
		if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		removeListener (SWT.Modify, listener);
	}
	
	@Override
	public Point computeSize (int wHint, int hHint, boolean changed) {
		checkWidget ();
		return super.computeSize (wHint, hHint, changed);
	}
	
	@Override
	public Shell getShell () {
		checkWidget ();
		Shell shell = super.getShell ();
		if (shell != cachedShell) {
			if (cachedShell != null && !cachedShell.isDisposed ())
				cachedShell.removeListener (SWT.Deactivate, forwardListener);
			cachedShell = shell;
		}
		return cachedShell;
	}
	
	@Override
	public int getStyle () {
		int style = super.getStyle ();	
		style &= ~ SWT.READ_ONLY;
		if (!text.getEditable ())
			style |= SWT.READ_ONLY;		
		return style;
	}
	
	@Override
	public boolean isFocusControl () {
		checkWidget ();
		Predicate<Control> check = ctrl -> {
			if (ctrl == null || ctrl.isDisposed ()) return false;
			if (!ctrl.isFocusControl ()) return false;
			return true;
		};
		if (check.test (text)) return true;
		if (check.test (label)) return true;
		return super.isFocusControl ();
	}
	
	@Override
	public void redraw () {
		super.redraw ();		
		text.redraw ();
		label.redraw ();
	}
	
	@Override
	public void redraw (int x, int y, int width, int height, boolean all) {
		super.redraw (x, y, width, height, true);
	}
	
	@Override
	public void setBackground (Color color) {
		super.setBackground (color);
		background = color;
		if (text != null) text.setBackground (color);
		if (label != null) label.setBackground (color);
	}
	
	@Override
	public void setEnabled (boolean enabled) {
		super.setEnabled (enabled);	
		if (text != null) text.setEnabled (enabled);
		if (label != null) label.setEnabled (enabled);
	}
	
	public boolean setFocus () {
		checkWidget ();
		if (!isEnabled () || !getVisible ()) return false;
		if (isFocusControl ())
			return true;
		return text.setFocus ();
	}
	
	@Override
	public void setFont (Font font) {
		super.setFont (font);
		this.font = font;		
		text.setFont (font);
		label.setFont (font);
	}
	
	@Override
	public void setForeground (Color color) {
		super.setForeground (color);
		foreground = color;		
		if (text != null) text.setForeground (color);
		if (label != null) label.setForeground (color);
	}
	
	@Override
	public void setLayout (Layout layout) {
		checkWidget ();
		return;
	}
	
	public void setMenu (Menu menu) {
		text.setMenu (menu);
	}
	
	@Override
	public void setToolTipText (String string) {
		checkWidget();
		super.setToolTipText (string);
		label.setToolTipText (string);
		text.setToolTipText (string);
	}
	
	public boolean isEditable () {
		checkWidget ();
		return text.getEditable ();
	}
	
	public Image getImage () {
		checkWidget ();
		return label.getImage ();
	}
	
	public void setImage (Image image) {
		checkWidget ();
		label.setImage (image);
	}
	
	/**
	 * Returns the text of the internal text control.
	 *
	 * @return the text of the internal text control
	 *
	 * @exception SWTException <ul>
	 *    <li>ERROR_WIDGET_DISPOSED - if the widget has been disposed</li>
	 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
	 * </ul>
	 */
	public String getText () {
		checkWidget ();
		return text.getText ();
	}
	
	/**
	 * Replace the whole text content by the given one.
	 * If the text is editable and focused, the new content is selected.
	 *
	 * @param text a String containing the new text
	 *
	 * @exception IllegalArgumentException
	 *    If the string is null.
	 */
	public void setText (String text) {
		checkWidget ();
		if (text == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		this.text.setText (text);
		if (!this.text.getEditable ()) return;
		if (!this.text.isFocusControl ()) return;
		this.text.selectAll ();
	}	
	
	public void setPrompt (String text, int styleBits, Color color) {
		checkWidget ();
		PromptSupport.setPrompt (text, this.text);
		PromptSupport.setFontStyle (styleBits, this.text);
		PromptSupport.setForeground (color, this.text);
	}
	
	public void setMargins (int left, int right, int top, int bottom) {
		checkWidget ();
		GridLayout layout = (GridLayout) getLayout ();
		layout.marginLeft = left;
		layout.marginRight = right;
		layout.marginTop = top;
		layout.marginBottom = bottom;
		pack ();
	}
	
	public void setMarginSize (int x, int y) {
		checkWidget ();
		GridLayout layout = (GridLayout) getLayout ();
		layout.marginWidth = x;
		layout.marginHeight = y;
		pack ();
	}
	
	public void setMarginSizeFromPoint (Point point) {
		setMarginSize (point.x, point.y);
	}
	
	public void setHorizontalSpacing (int spacing) {
		checkWidget ();
		GridLayout layout = (GridLayout) getLayout ();
		layout.horizontalSpacing = spacing;
		pack ();
	}
	
	void handleFocus (int type) {
		switch (type) {
			case SWT.FocusIn: {
				if (hasFocus) return;
				break;
			}
			case SWT.FocusOut: {
				if (!hasFocus) return;
				break;
			}
			default: return;
		}
		
		if (type == SWT.FocusIn) {
			
			// Ensure the contents are selected when focus is received
			if (isEditable ())
				text.selectAll ();
			
			// Watch for shell deactivation and focus changes elsewhere in the shell
			hasFocus = true;
			Shell shell = getShell ();
			shell.removeListener (SWT.Deactivate, forwardListener);
			shell.addListener (SWT.Deactivate, forwardListener);
			Display dpy = getDisplay ();
			dpy.removeFilter (SWT.FocusIn, displayFilter);
			dpy.addFilter (SWT.FocusIn, displayFilter);
			Event e = new Event ();
			notifyListeners (SWT.FocusIn, e);
			
		} else {
			
			if (!hasFocus) return;
			
			Control ctrl = getDisplay ().getFocusControl ();
			if (ctrl == label) return;
			if (ctrl == text) return;
			
			// Focus left our controls, stop watching
			hasFocus = false;
			getShell().removeListener (SWT.Deactivate, forwardListener);
			getDisplay ().removeFilter (SWT.FocusIn, displayFilter);
			Event e = new Event ();
			notifyListeners (SWT.FocusOut, e);
			
		}	
	}
	
	void forwardMouseEvent (Event e) {
		switch (e.type) {
			case SWT.MouseDown:
			case SWT.MouseUp:
			case SWT.MouseMove:
			case SWT.MouseEnter:
			case SWT.MouseExit:
			case SWT.DragDetect:
			case SWT.MouseHover: {
				// Resolve the local event coordinates to this containers reference frame
				Display dpy = getDisplay ();
				Point pt = dpy.map (label, this, e.x, e.y);
				e.x = pt.x;
				e.y = pt.y;
				notifyListeners (e.type, e);
				e.type = SWT.None;
				break;
			}
			default: break;
		}
	}
	
	/**
	 * Forwards an event of the internal text control to the listeners of this composite.
	 */
	void forwardEvent (Event e) {		
		switch (e.type) {
			case SWT.DefaultSelection: {
				Event event = new Event ();
				event.time = e.time;
				event.stateMask = e.stateMask;
				notifyListeners (e.type, event);
				break;
			}
			case SWT.MouseDown:
			case SWT.MouseUp: {
				// Resolve the local event coordinates to this containers reference frame
				Point pt = getDisplay ().map (text, this, e.x, e.y);
				Event event = new Event ();
				event.button = e.button;
				event.count = e.count;
				event.stateMask = e.stateMask;
				event.time = e.time;
				event.x = pt.x;
				event.y = pt.y;
				notifyListeners (e.type, event);
				e.doit = event.doit;
				break;
			}
			case SWT.MouseDoubleClick:
			case SWT.MouseMove:
			case SWT.MouseEnter:
			case SWT.MouseExit:
			case SWT.DragDetect:
			case SWT.MouseHover: {
				// Resolve the local event coordinates to this containers reference frame
				Display dpy = getDisplay ();
				Point pt = dpy.map (text, this, e.x, e.y);
				e.x = pt.x;
				e.y = pt.y;
				notifyListeners (e.type, e);
				e.type = SWT.None; break;
			}
			// Focus gained by the text control, typically by a click or tabbing
			case SWT.FocusIn: {
				handleFocus (SWT.FocusIn);
				break;
			}
			case SWT.Verify: {
				Event event = new Event ();
				event.text = e.text;
				event.start = e.start;
				event.end = e.end;
				event.character = e.character;
				event.keyCode = e.keyCode;
				event.keyLocation = e.keyLocation;
				event.stateMask = e.stateMask;
				notifyListeners (SWT.Verify, event);
				e.text = event.text;
				e.doit = event.doit;
				break;
			}
			case SWT.Modify: {
				Event event = new Event ();
				event.time = e.time;
				notifyListeners (SWT.Modify, event);
				break;
			}
			case SWT.KeyDown:
			case SWT.KeyUp: {
				Event event = new Event ();
				event.time = e.time;
				event.character = e.character;
				event.keyCode = e.keyCode;
				event.keyLocation = e.keyLocation;
				event.stateMask = e.stateMask;
				notifyListeners (e.type, event);
				e.doit = event.doit;
				break;
			}
			case SWT.MenuDetect: {
				Event event = new Event ();
				event.time = e.time;
				event.detail = e.detail;
				event.x = e.x;
				event.y = e.y;
				// A keyboard-triggered menu is placed at the caret, in display coordinates
				if (e.detail == SWT.MENU_KEYBOARD) {
					Point pt = getDisplay ().map (text, null, text.getCaretLocation ());
					event.x = pt.x;
					event.y = pt.y;
				}
				notifyListeners (SWT.MenuDetect, event);
				e.doit = event.doit;
				e.x = event.x;
				e.y = event.y;
				break;
			}
			default: {
				// nothing to do
			}
		}
	}
	
	void handleDispose (Event e) {
		switch (e.type) {
			// Notify the Dispose event, then release the listeners and references
			case SWT.Dispose: {
				removeListener (e.type, forwardListener);
				notifyListeners(SWT.Dispose, e);
				e.type = SWT.None;
				getShell ().removeListener (SWT.Deactivate, forwardListener);
				getDisplay ().removeFilter (SWT.FocusIn, displayFilter);
				text = null;
				label = null;
				cachedShell = null;
				break;
			}
			default: {
				// nothing to do
			}
		}
	}
	
	
}
