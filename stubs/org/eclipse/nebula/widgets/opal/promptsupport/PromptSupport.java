/*
 * Stand-in for Nebula Opal's PromptSupport (Nebula is not served): while a text field is empty and has no focus
 * it shows a prompt as its text, in the prompt's colour and font style; focus clears the prompt again.
 */
package org.eclipse.nebula.widgets.opal.promptsupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public final class PromptSupport {

	private static final String KEY = PromptSupport.class.getName();

	private PromptSupport() {
	}

	public static void setPrompt(String prompt, Text control) {
		state(control).prompt = prompt;
		state(control).update();
	}

	public static void setFontStyle(int style, Text control) {
		state(control).fontStyle = style;
		state(control).update();
	}

	public static void setForeground(Color color, Text control) {
		state(control).foreground = color;
		state(control).update();
	}

	private static State state(Text control) {
		State state = (State) control.getData(KEY);
		if (state == null) {
			state = new State(control);
			control.setData(KEY, state);
		}
		return state;
	}

	private static final class State implements Listener {
		final Text control;
		final Color normalForeground;
		final Font normalFont;
		String prompt;
		int fontStyle = SWT.ITALIC;
		Color foreground;
		Font promptFont;
		boolean shown;
		boolean changing;

		State(Text control) {
			this.control = control;
			normalForeground = control.getForeground();
			normalFont = control.getFont();
			control.addListener(SWT.FocusIn, this);
			control.addListener(SWT.FocusOut, this);
			control.addListener(SWT.Modify, this);
			control.addListener(SWT.Dispose, this);
		}

		@Override
		public void handleEvent(Event event) {
			if (changing) {
				return;
			}
			switch (event.type) {
			case SWT.FocusIn:
				hide();
				break;
			case SWT.FocusOut:
				// on GTK the field still counts as focused while it loses focus: look once it has lost it
				control.getDisplay().asyncExec(this::update);
				break;
			case SWT.Dispose:
				if (promptFont != null) {
					promptFont.dispose();
				}
				break;
			case SWT.Modify:
				// a text set while the prompt shows replaces the prompt
				if (shown && !prompt.equals(control.getText())) {
					shown = false;
					restoreLook();
				}
				update();
				break;
			default:
				update();
			}
		}

		void update() {
			if (prompt == null || control.isDisposed() || control.isFocusControl()) {
				return;
			}
			if (!shown && !control.getText().isEmpty()) {
				return;
			}
			if (promptFont != null) {
				promptFont.dispose();
			}
			FontData data = normalFont.getFontData()[0];
			promptFont = new Font(control.getDisplay(), data.getName(), data.getHeight(), fontStyle);
			changing = true;
			try {
				control.setFont(promptFont);
				control.setForeground(foreground);
				control.setText(prompt);
			} finally {
				changing = false;
			}
			shown = true;
		}

		void hide() {
			if (!shown) {
				return;
			}
			changing = true;
			try {
				control.setText("");
				restoreLook();
			} finally {
				changing = false;
			}
			shown = false;
		}

		void restoreLook() {
			control.setFont(normalFont);
			control.setForeground(normalForeground);
		}
	}
}
