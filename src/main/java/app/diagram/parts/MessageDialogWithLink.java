/*
 * Shows JFace message dialogs whose message text is an SWT Link, so the marked part of the message
 * can be clicked. The static helpers format a message from CommonMessages, pick a dialog kind and
 * a button set, and all end in openLinkDialog, which builds the dialog and opens it through
 * Settings.call. The constructor clears the inherited message so the base class draws no plain
 * label, and createMessageArea adds the Link in its place with the caller's listener attached. Two
 * link actions are built in: one opens a preference page and the other launches the report-issue
 * address.
 */
package app.diagram.parts;

import app.diagnostics.CommonMessages;
import app.diagram.diagnostics.Localizer;
import app.widget.Settings;

import java.text.MessageFormat;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class MessageDialogWithLink extends MessageDialog {
	/**
	 * Shared click action for every report-issue link, assigned in the static block and wrapped
	 * with widgetSelectedAdapter by each helper that uses it.
	 */
	private static final Consumer reportIssueAction;
	protected String linkText;
	protected SelectionListener linkListener;
	private static final String urlKey;

	/**
	 * Shows an error dialog whose link, when clicked, closes that dialog and then opens the
	 * preference page pageId, filtered so only that page is listed.
	 */
	public static void showPreferencesLink(final Shell shell, final String title, final String linkLabel, final String pageId) {
		showWithLink(
			shell,
			title,
			MessageFormat.format(CommonMessages.MessageDialogWithLink_openPreferencesMessage, linkLabel),
			SelectionListener.widgetSelectedAdapter(
				event -> {
					(((Link)event.widget).getShell()).close();
					// Deferred with asyncExec so it runs after the current click event, once the
					// message dialog's shell has been closed.
					Display.getDefault().asyncExec(
						() -> {
							// Nothing is opened while the workbench is shutting down.
							if(PlatformUI.getWorkbench().isClosing()) {
								return;
							}
							PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, pageId, new String[]{pageId}, null);
							// If the returned preference dialog is already showing, open is not
							// called on it again.
							if(dialog.getShell().isVisible()) {
								return;
							}
							Settings.call(() -> dialog.open());
						});
				}));
	}

	public static void showReportIssue(final Shell shell, final String title, final String message) {
		showWithLink(
			shell,
			title,
			MessageFormat.format(CommonMessages.MessageDialogWithLink_reportIssueMessage, message),
			SelectionListener.widgetSelectedAdapter(reportIssueAction));
	}

	/**
	 * Returns true only when OK is pressed: OK is button index 0 and equals Window.OK, while
	 * Cancel gives 1 and so false.
	 */
	public static boolean askReportIssue(final Shell shell, final String message) {
		final String fmtMsg = MessageFormat.format(CommonMessages.MessageDialogWithLink_reportIssueMessage, message);
		return openLinkDialog(CONFIRM, shell, CommonMessages.MessageDialogWithLink_warningTitle, fmtMsg, 0, new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 0, SelectionListener.widgetSelectedAdapter(reportIssueAction)) == OK;
	}

	public static void showWithLink(final Shell shell, final String title, final String message, final SelectionListener listener) {
		openLinkDialog(ERROR, shell, title, message, 0, new String[]{IDialogConstants.OK_LABEL}, 0, listener);
	}

	public static boolean askWithLink(final Shell shell, final String title, final String message, final SelectionListener listener) {
		return openLinkDialog(CONFIRM, shell, title, message, 0, new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 0, listener) == OK;
	}

	/**
	 * The image is null, so the base class picks the icon from kind; the result is the index of
	 * the pressed button as passed back by Settings.call.
	 */
	public static int openLinkDialog(int kind, Shell parent, String title, String linkText, int severity, String[] buttonLabels, int defaultIndex, SelectionListener listener) {
		MessageDialogWithLink dialog = new MessageDialogWithLink(parent, title, null, linkText, kind, buttonLabels, defaultIndex, listener);
		return Settings.call(() -> dialog.open());
	}

	/**
	 * Creates a message dialog whose message is shown as a link that notifies the given listener when selected.
	 */
	public MessageDialogWithLink(Shell shell, String title, Image image, String linkText, int dialogImageType, String[] buttonLabels, int defaultIndex, SelectionListener listener) {
		super(shell, title, image, linkText, dialogImageType, buttonLabels, defaultIndex);

		// Clearing the inherited message stops the base createMessageArea from adding a plain
		// label, so the text appears once, as the link.
		this.message = null;
		this.linkText = linkText;
		this.linkListener = listener;
	}

	@Override
	protected Control createMessageArea(Composite composite) {
		super.createMessageArea(composite);
		// With a null linkText only the icon is shown, with no message text at all.
		if(this.linkText != null) {
			Link link = new Link(composite, getMessageLabelStyle());
			link.setText(this.linkText);
			// A width hint of 300 horizontal dialog units keeps long messages wrapping within that
			// width instead of widening the dialog.
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).hint(convertHorizontalDLUsToPixels(300), SWT.DEFAULT).applyTo(link);
			if(linkListener != null) {
				link.addSelectionListener(linkListener);
			}
		}
		return composite;
	}

	static {
		// urlKey is passed with the report URL message to Localizer.localize when the link is
		// clicked.
		urlKey = "lang";

		reportIssueAction = event -> Program.launch(Localizer.localize(CommonMessages.MessageDialogWithLink_reportIssueURL, urlKey));
	}
}
