package app.diagram.parts;

import app.diagnostics.CommonMessages;
import app.diagnostics.ZipArchiver;
import app.diagnostics.LogUtil;
import app.diagnostics.Activator;
import app.diagnostics.BuildFlags;
import app.diagnostics.PluginLogger;
import app.ui.actions.ErrorReport;
import app.ui.actions.SystemInfo;
import app.ui.actions.SystemInfoException;
import app.http.headers.HeaderInfo;
import app.http.headers.HttpClient;
import app.widget.LabeledText;
import app.widget.Settings;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.validator.routines.EmailValidator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.nebula.widgets.opal.promptsupport.PromptSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchImages;
import org.osgi.framework.Version;

/**
 * Dialog that shows an error together with its details and lets the user submit a report.
 */
public class ErrorReportDialog extends Dialog {

	public static void show(Shell parent, String message, Throwable t, File reportFile) {
		log(String.format(decrypt(699, 15795), String.valueOf(message), String.valueOf(t)));
		synchronized (ErrorReportDialog.class) {
			log(String.format(decrypt(669, -13570), String.valueOf(instance)));
			if (instance == null || instance.getShell() == null) {
				log(decrypt(677, 27622));
				instance = new ErrorReportDialog(parent, message, t, reportFile);
				Settings.run(instance::open);
			} else {
				log(decrypt(698, 7358));
				instance.addMessage(message);
			}
		}
	}

	public static void show(Shell parent, String message, Throwable t) {
		show(parent, message, t, null);
	}

	public static void show(Shell parent, Throwable t) {
		show(parent, null, t);
	}

	public static void show(Shell parent, String message) {
		show(parent, message, null);
	}

	/**
	 * Similar to the {@link #show(Shell, String, Throwable, File)} method, but an asynchronous {@link Display#asyncExec(Runnable)}
	 * is performed to invoke the method on the UI-thread. Nothing is shown while the workbench is closing.
	 */
	public static void show(String message, Throwable t, File reportFile) {
		Display.getDefault().asyncExec(() -> {
			if (PlatformUI.isWorkbenchRunning()) {
				if (PlatformUI.getWorkbench().isClosing()) {
					return;
				}
			}
			show(Display.getDefault().getActiveShell(), message, t, reportFile);
		});
	}

	public static void show(String message, Throwable t) {
		show(message, t, null);
	}

	public static void show(Throwable t) {
		show((String) null, t);
	}

	public static void show(String message) {
		show(message, null);
	}

	private static ErrorReportDialog instance;
	private static EmailValidator emailValidator;

	private static final int PRIMARY_LINE_COUNT = 8;
	private static final int SECONDARY_LINE_COUNT = 4;
	private static final int PADDING = 8;
	private static final int SPAN_COLUMNS = 2;
	private static final int SUBMIT_BUTTON_ID = 1025;

	private static final String TEXT_658;
	private static final String TEXT_688;
	private static final String TEXT_685;
	private static final String TEXT_696;
	private static final String TEXT_640;
	private static final String TEXT_676;
	private static final String TEXT_674;

	private SashForm splitter;
	private Text detailsText;
	private Button toggleDetailsButton;
	private Text userCommentText;
	private LabeledText emailField;
	private Label invalidEmailLabel;

	private Color messageBackground;
	private RGB messageBackgroundRgb = new RGB(0xFB, 0xDD, 0xDD);

	private Color errorColor;
	private RGB errorRgb = new RGB(0xEB, 0x57, 0x57);

	private Color backgroundColor;
	private RGB backgroundRgb = new RGB(0xFF, 0xFF, 0xFF);

	private Color hintColor;
	private RGB hintRgb = new RGB(0xB9, 0xB9, 0xB9);

	private Color submitColor;
	private RGB submitRgb = new RGB(0xE9, 0x5F, 0x2A);

	private Color contentBackground;
	private RGB defaultBackgroundRgb = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW).getRGB();

	private int margin = 1;

	private Font headingFont;
	private Font infoFont;

	private Listener headerDragListener = new HeaderMouseListener(this);

	private Listener resizeFilter = new MouseFilter(this);

	private PaintListener buttonPaintListener = event -> {
		event.gc.setClipping(event.x, event.y, event.width, event.height);
		event.gc.setAntialias(SWT.ON);
		Button control = (Button)event.widget;
		Rectangle bounds = control.getBounds();
		String text = control.getText();
		Point textSize = event.gc.textExtent(text);
		Color parentColor = control.getParent().getBackground();
		event.gc.setBackground(parentColor);
		event.gc.fillRectangle(0, 0, bounds.width, bounds.height);
		if (!control.getBackground().equals(parentColor)) {
			event.gc.setBackground(control.getBackground());
			event.gc.fillRoundRectangle(0, 0, bounds.width, bounds.height, 10, 10);
		}
		int itemMarginWidth = (bounds.width - textSize.x) / 2;
		int itemMarginHeight = (bounds.height - textSize.y) / 2;
		event.gc.setFont(control.getFont());
		event.gc.setForeground(control.getForeground());
		event.gc.drawText(text, itemMarginWidth, itemMarginHeight);
		if (BuildFlags.showFocus && control.isFocusControl()) {
			event.gc.drawFocus(itemMarginWidth, itemMarginHeight, textSize.x, textSize.y);
		}
	};

	private Listener textListener = new TextResizeListener(this);

	private final List messages = new ArrayList();
	private final Throwable exception;
	private final File reportFile;
	private final ErrorReport report;
	private Throwable submissionError;

	private static final String[] ENCODED_STRINGS;
	private static final String[] DECODED_STRINGS;

	static {
		String[] strings = new String[65];
		int count = 0;
		String data = "4\u0018\u00f6\u009bW\u0004q&\u00c9\u00fb$r\u00b8\u00d1n\u00ee(\u00ebv@F\u00d0Mt\u00c6V\u00a8\u00ef)c]4\u00b6q\u00c5E\u00db\u0010|\u008d\u00e9o\u00c3\u00f8\u00c8\u008c\u00be2Q\u00f1\u00ca\u00d4\u00e0\u00ab\u008az\u00c6\u0019\u00f6\u00b8\u008d\u00b1\u00fb\u0091\u00ccq\r\u0081\u00ff\u001a\u00d2\u00c6\u00ae\u00a2a\u0015;iG\u0080\u0081\u00b9v\u0089\u00b7\u00b6\u00dc\u00a5/\u00ad\u00e3r+h\u00d37M\u0090\u0012\u00bd\u009fY#\u00f7\u0081b\u00b4\u0011\u00a7-]T\u00d8\u00c1=(\u00fb\u000b6\u00d7\u00c7/\u00a8\u0010Rx_\u00ee~\u0004>\u00f1\u00c7E\u001dE\u00ee\\\u00e6\u00aeLIZ\u00cdh\u0083P\u00c6\u00b0\u00a2q\u00d4\u00b1K\u009c\u00c70m\u001f\u009f\u00b4G\u008f\u00ee\u0001b\u00043\u0085\u00fe\u00f7\t\u009d\u0089\u00c45@\u00e6\u0097\u00e2\u0001\u000c\u001c\u00fc\u0014\u001a\u0002\u0090\u00d3\u00a9v^z\u00a3\u0001?\u000b\u008c/6\u00ab\u00b3g\u00b7\u00b2\u0001`]\u0003\u00d2\u00fdo\n\u00c4\u001dhS\u00ab]\u0002[5\u001f\u000bM)ao\u00bfSZ2\u0003\u00ae<\u0017\u0087\u00caF\u0084\u00b06g\u00b8{AA\u00bbl\u00d9.\u00ae\u00ae\u00f0\u00ab@\u00c6\u00f4\u00f5\u000c\u0017\u0096\u0090\u00eac\u00e07\u0001qOI \u0008sv\u00eb\u0003N\u0084\u00a9\u00fe\t>\u00d0\u0099P\u00bf\u00a5\u009e\u00d35\u0007\u0015\u00f0\u00a1\u00cf^\u0099\u00f4\u000b\u0007;(-\u0096\u001b\u007f;\u00a7\u008f\u00a8\u0001\u0001\u00089\u000f(\u00ab\u0095\u00cfM!\t\u0000#w`6LY\u00b7\u00d8\u0005V\u00a3\u00ab\u00b6k";
		int length = "4\u0018\u00f6\u009bW\u0004q&\u00c9\u00fb$r\u00b8\u00d1n\u00ee(\u00ebv@F\u00d0Mt\u00c6V\u00a8\u00ef)c]4\u00b6q\u00c5E\u00db\u0010|\u008d\u00e9o\u00c3\u00f8\u00c8\u008c\u00be2Q\u00f1\u00ca\u00d4\u00e0\u00ab\u008az\u00c6\u0019\u00f6\u00b8\u008d\u00b1\u00fb\u0091\u00ccq\r\u0081\u00ff\u001a\u00d2\u00c6\u00ae\u00a2a\u0015;iG\u0080\u0081\u00b9v\u0089\u00b7\u00b6\u00dc\u00a5/\u00ad\u00e3r+h\u00d37M\u0090\u0012\u00bd\u009fY#\u00f7\u0081b\u00b4\u0011\u00a7-]T\u00d8\u00c1=(\u00fb\u000b6\u00d7\u00c7/\u00a8\u0010Rx_\u00ee~\u0004>\u00f1\u00c7E\u001dE\u00ee\\\u00e6\u00aeLIZ\u00cdh\u0083P\u00c6\u00b0\u00a2q\u00d4\u00b1K\u009c\u00c70m\u001f\u009f\u00b4G\u008f\u00ee\u0001b\u00043\u0085\u00fe\u00f7\t\u009d\u0089\u00c45@\u00e6\u0097\u00e2\u0001\u000c\u001c\u00fc\u0014\u001a\u0002\u0090\u00d3\u00a9v^z\u00a3\u0001?\u000b\u008c/6\u00ab\u00b3g\u00b7\u00b2\u0001`]\u0003\u00d2\u00fdo\n\u00c4\u001dhS\u00ab]\u0002[5\u001f\u000bM)ao\u00bfSZ2\u0003\u00ae<\u0017\u0087\u00caF\u0084\u00b06g\u00b8{AA\u00bbl\u00d9.\u00ae\u00ae\u00f0\u00ab@\u00c6\u00f4\u00f5\u000c\u0017\u0096\u0090\u00eac\u00e07\u0001qOI \u0008sv\u00eb\u0003N\u0084\u00a9\u00fe\t>\u00d0\u0099P\u00bf\u00a5\u009e\u00d35\u0007\u0015\u00f0\u00a1\u00cf^\u0099\u00f4\u000b\u0007;(-\u0096\u001b\u007f;\u00a7\u008f\u00a8\u0001\u0001\u00089\u000f(\u00ab\u0095\u00cfM!\t\u0000#w`6LY\u00b7\u00d8\u0005V\u00a3\u00ab\u00b6k".length();
		int chunkLength = 5;
		int key = 32;
		boolean lastBlock = false;
		int position = -1;
		while (true) {
			position++;
			strings[count++] = decodeChunk(data.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "\u0084{\u0087\u00bb\u00f0\u0011!\u00b8\u00dbe\\o\u0008\u0087.\u009dT\u00a7\u00a8n\u00b5\u009dg\u009d\u0088\u009e\u00fd\u00d4RQy\u0011\u00bap\u0080\u00ef\u001e@\u00d6\u00ed\u0007\u0014j\u0006\"T\u0081l\u0004\u00c2b\u00a6\u009c\u0004c\u00d9j\u0082\u0001z\t\u00bcA\u00bcp\u0013\u0014\u00af&\u0095\u0004L\u000f\u009e\u0093#j;G\u0003\u00c5\u008c\u00baq \u00b2\u0012\u00f4\u00b6\u0086\u0005\u00e1r\u00bf\u001d*~\u00ca\u00cb3\u0002\u009aK\u00a1\u0084\u00ff\u00a3\u00c4\u00e1\u00d0\u0085\u000fh\u00ac\u007f\u00b2e\u00df\u00a8\u00de\u00bal\u00e6V9\u00db\u00dc\u0012\u000fe\u00c2\u00a2\u0006\u008c\u00c2\u00bb}\u000c\u00d2_\u00c51M\u0096\u00cf\u00f2\u000b\u0097\u00e1\u00e9\u0019!\u00d0z#\u00e2I\u00c2\u0007k\u00f1\u0087\u00b8\u00d8\u001d\u00ef\u0011\u000f\u00b7\u00eb\u0092P\u00cc\u001a]b2\u008d]lO\tL2\tm\u00e4\u0086\u00c4T\u0082G\u00f4\u0088\u0013\u009a\u0003\u008cu\u008aw\u00f1\u00f2\u00ef\u00da\u0086\u00df\u0092\u000f\u00ab\u00f9\u00d7\u00fb\u008e\u0002\u0014G\u0005\"\u00b6j\u00b2`\u000bu\u00da\u00f3\u00d2r\u00f3SV\u00e5\u00b8u\u000b[%\u0090\u00b6;\u0098\u00fa\u0011\u00f4H\u00bf\u0007|\u00d6\u0086E \u00c7z\u0004g\u00f8\u00fb\u0095\u0005-\u0083\u0098\u00eeQ\u0018\"\nQ\u00a6\u0017\u00bc\u00f3\tydF\u00c9\u00deB\u00f7\u001f5\u00f2\u009d\"z8\u0096\u00b49e\u0001b\u00a1h\u00cet\u00e6\u009dj\u0007\u00c4\u00e4\u00bc\u00f6F\u00f0\u00ac3ya\u00c2\u00e7k\u00c7\u00f8\u00aa\u00ca\u00af\u001b1\u00f6\u00b9\u0091\u00b6!l?\u00f7i\u009c\u00be.\u001c\u00cf\u00f10;-$\u0087\u00bfz\r\u00db\u00b0\u0080\u0006\u0010b\u00ca\u00c1\u0018\u00053O\u00d8\u00c7i \"\u0001N\u00ab\u00aa^\u00bf\u00c4\u00d1\u008b\u00e4.B\u00fbL\u0008\u00f1\u00fe@D3/\u00b0\u0004|9bUN| \u00a2\u00da\u0002\u00ce\u00c8\u0004\u0008\u0084\u001a\u00fa\u00aa\"B\u0004\u0098\u0004\u0015\u00e8\u00f2{\u0005\u00ba\u00e7jb\u000f0\u007f\u0000$\u00d9X\u00b4\u00c4q\u00c8\u0019\u00b7\u0016\u00d2\u00d6Ku&$\u00ebUq\u00ae\u00ffn\u009c\u00c8\u00ceq\u00ed\u000fjt\u00f0\u008c\u00c8x2\u00cc\u00ca\u00a9Y\u00de\u00c9\u001d\u00e02s\u00fe\u0006\u0091\u009b\n\u00e2\u0090\u00e9,\u0015\u00cd&\u0004.\u008a\u00be\u00af\u00ed\u00dddo>7\u00c3{\u00d0\u00f4b\u001f\u00af\u00cb\u0010A\u0086\u00f4\u00f3|\u00c3\u0004\u001b\u00a4\u009fb\u0001\u00b3\u00e9LD\u0007\u008a\u000f\u00f1\u0090\u000c\u0080\u007f\u00c0.\u00bd\u001fC\u00c1A\\\u00b1\u00db(l\u00a4\u00a3\u00e6\u00ac\u00d3\u0090p\u0099m\u0018G\u000c\u00ce\u0092\u0007\r>\u008c\u00c8\u0082\t\u000e\n\u008f\u00cb#|WM\u00c4\u00df\u00b7\u0013\u00b38\u00f7H\u0091=.f\u0099\u00e2A\u0084'\u0095\u00ee9\u00be\u000c=\u008e\u0081\u00c2\u00ee\u0007\u0003\u00ded\u00ac\u00f4j\u00e0\u00d6'}2N,ph@3TD\u00f34\u0019\u0099\u00e3BY4\u0086\u00f1!\u0003\u00a0\u00c81m\u00ea\u00c1\u008a\u009bQn\u00e4X2\u00a7>\u008fDm!<g\u0011\u00cc\u00efM\u00eao[\u00a6\u0095\u0004]\u0006\u0003\u00d1\u00be\u00b4a_\u0005\u00b9\u00fc\u001b[\u00b6";
			length = "\u0084{\u0087\u00bb\u00f0\u0011!\u00b8\u00dbe\\o\u0008\u0087.\u009dT\u00a7\u00a8n\u00b5\u009dg\u009d\u0088\u009e\u00fd\u00d4RQy\u0011\u00bap\u0080\u00ef\u001e@\u00d6\u00ed\u0007\u0014j\u0006\"T\u0081l\u0004\u00c2b\u00a6\u009c\u0004c\u00d9j\u0082\u0001z\t\u00bcA\u00bcp\u0013\u0014\u00af&\u0095\u0004L\u000f\u009e\u0093#j;G\u0003\u00c5\u008c\u00baq \u00b2\u0012\u00f4\u00b6\u0086\u0005\u00e1r\u00bf\u001d*~\u00ca\u00cb3\u0002\u009aK\u00a1\u0084\u00ff\u00a3\u00c4\u00e1\u00d0\u0085\u000fh\u00ac\u007f\u00b2e\u00df\u00a8\u00de\u00bal\u00e6V9\u00db\u00dc\u0012\u000fe\u00c2\u00a2\u0006\u008c\u00c2\u00bb}\u000c\u00d2_\u00c51M\u0096\u00cf\u00f2\u000b\u0097\u00e1\u00e9\u0019!\u00d0z#\u00e2I\u00c2\u0007k\u00f1\u0087\u00b8\u00d8\u001d\u00ef\u0011\u000f\u00b7\u00eb\u0092P\u00cc\u001a]b2\u008d]lO\tL2\tm\u00e4\u0086\u00c4T\u0082G\u00f4\u0088\u0013\u009a\u0003\u008cu\u008aw\u00f1\u00f2\u00ef\u00da\u0086\u00df\u0092\u000f\u00ab\u00f9\u00d7\u00fb\u008e\u0002\u0014G\u0005\"\u00b6j\u00b2`\u000bu\u00da\u00f3\u00d2r\u00f3SV\u00e5\u00b8u\u000b[%\u0090\u00b6;\u0098\u00fa\u0011\u00f4H\u00bf\u0007|\u00d6\u0086E \u00c7z\u0004g\u00f8\u00fb\u0095\u0005-\u0083\u0098\u00eeQ\u0018\"\nQ\u00a6\u0017\u00bc\u00f3\tydF\u00c9\u00deB\u00f7\u001f5\u00f2\u009d\"z8\u0096\u00b49e\u0001b\u00a1h\u00cet\u00e6\u009dj\u0007\u00c4\u00e4\u00bc\u00f6F\u00f0\u00ac3ya\u00c2\u00e7k\u00c7\u00f8\u00aa\u00ca\u00af\u001b1\u00f6\u00b9\u0091\u00b6!l?\u00f7i\u009c\u00be.\u001c\u00cf\u00f10;-$\u0087\u00bfz\r\u00db\u00b0\u0080\u0006\u0010b\u00ca\u00c1\u0018\u00053O\u00d8\u00c7i \"\u0001N\u00ab\u00aa^\u00bf\u00c4\u00d1\u008b\u00e4.B\u00fbL\u0008\u00f1\u00fe@D3/\u00b0\u0004|9bUN| \u00a2\u00da\u0002\u00ce\u00c8\u0004\u0008\u0084\u001a\u00fa\u00aa\"B\u0004\u0098\u0004\u0015\u00e8\u00f2{\u0005\u00ba\u00e7jb\u000f0\u007f\u0000$\u00d9X\u00b4\u00c4q\u00c8\u0019\u00b7\u0016\u00d2\u00d6Ku&$\u00ebUq\u00ae\u00ffn\u009c\u00c8\u00ceq\u00ed\u000fjt\u00f0\u008c\u00c8x2\u00cc\u00ca\u00a9Y\u00de\u00c9\u001d\u00e02s\u00fe\u0006\u0091\u009b\n\u00e2\u0090\u00e9,\u0015\u00cd&\u0004.\u008a\u00be\u00af\u00ed\u00dddo>7\u00c3{\u00d0\u00f4b\u001f\u00af\u00cb\u0010A\u0086\u00f4\u00f3|\u00c3\u0004\u001b\u00a4\u009fb\u0001\u00b3\u00e9LD\u0007\u008a\u000f\u00f1\u0090\u000c\u0080\u007f\u00c0.\u00bd\u001fC\u00c1A\\\u00b1\u00db(l\u00a4\u00a3\u00e6\u00ac\u00d3\u0090p\u0099m\u0018G\u000c\u00ce\u0092\u0007\r>\u008c\u00c8\u0082\t\u000e\n\u008f\u00cb#|WM\u00c4\u00df\u00b7\u0013\u00b38\u00f7H\u0091=.f\u0099\u00e2A\u0084'\u0095\u00ee9\u00be\u000c=\u008e\u0081\u00c2\u00ee\u0007\u0003\u00ded\u00ac\u00f4j\u00e0\u00d6'}2N,ph@3TD\u00f34\u0019\u0099\u00e3BY4\u0086\u00f1!\u0003\u00a0\u00c81m\u00ea\u00c1\u008a\u009bQn\u00e4X2\u00a7>\u008fDm!<g\u0011\u00cc\u00efM\u00eao[\u00a6\u0095\u0004]\u0006\u0003\u00d1\u00be\u00b4a_\u0005\u00b9\u00fc\u001b[\u00b6".length();
			chunkLength = 6;
			key = 27;
			position = -1;
			lastBlock = true;
		}
		ENCODED_STRINGS = strings;
		DECODED_STRINGS = new String[65];
		TEXT_685 = decrypt(685, 3521);
		TEXT_674 = decrypt(674, 9642);
		TEXT_658 = decrypt(658, 12906);
		TEXT_696 = decrypt(696, -2889);
		TEXT_676 = decrypt(676, 18011);
		TEXT_688 = decrypt(688, -12503);
		TEXT_640 = decrypt(640, -30589);
		emailValidator = EmailValidator.getInstance();
	}

	private ErrorReportDialog(Shell parentShell, String message, Throwable t, File reportFile) {
		super(parentShell);
		setShellStyle(SWT.NO_TRIM | SWT.APPLICATION_MODAL | getDefaultOrientation());
		exception = t;
		report = new ErrorReport(message, t);
		if (reportFile != null) {
			this.reportFile = reportFile;
		} else {
			this.reportFile = createReportFile();
		}
		if (message != null) {
			messages.add(message);
		}
	}

	@Override
	public boolean close() {
		getSettings().put(decrypt(687, -25647), !detailsText.isVisible());
		String[] weights = Arrays.stream(splitter.getWeights()).mapToObj(Integer::toString).toArray(String[]::new);
		getSettings().put(decrypt(692, -28389), weights);
		return super.close();
	}

	@Override
	protected Control createContents(Composite parent) {
		parent.addDisposeListener(e -> {
			if (contentBackground != null) contentBackground.dispose();
			if (errorColor != null) errorColor.dispose();
			if (backgroundColor != null) backgroundColor.dispose();
			getContents().getDisplay().removeFilter(SWT.MouseMove, resizeFilter);
			getContents().getDisplay().removeFilter(SWT.MouseUp, resizeFilter);
			getContents().getDisplay().removeFilter(SWT.MouseDown, resizeFilter);
		});
		contentBackground = new Color(parent.getDisplay(), defaultBackgroundRgb);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(contentBackground);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		GridLayoutFactory.fillDefaults().margins(margin, margin).spacing(0, 0).applyTo(composite);
		initializeDialogUnits(composite);
		createMessageArea(composite);
		errorColor = new Color(composite.getDisplay(), errorRgb);
		Label separatorLabel = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR | SWT.SHADOW_NONE);
		separatorLabel.setBackground(errorColor);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(separatorLabel);
		backgroundColor = new Color(composite.getDisplay(), backgroundRgb);
		Composite contentPanel = new Composite(composite, SWT.NONE);
		contentPanel.setBackground(backgroundColor);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(contentPanel);
		GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(contentPanel);
		contentPanel.setFont(JFaceResources.getDialogFont());
		dialogArea = createDialogArea(contentPanel);
		buttonBar = createButtonBar(contentPanel);
		refreshMessages();
		refreshDetails();
		String emailSetting = getSettings().get(decrypt(654, -20992));
		if (emailSetting != null) {
			emailField.setText(emailSetting);
		}
		boolean detailsSetting = Optional.ofNullable(getSettings().get(decrypt(681, 7165))).map(Boolean::parseBoolean).orElse(true);
		setDetailsExcluded(detailsSetting);
		updateToggleText(detailsSetting);
		String[] weightSettings = getSettings().getArray(decrypt(663, 20195));
		if (weightSettings != null) {
			splitter.setWeights(Stream.of(weightSettings).mapToInt(Integer::parseInt).toArray());
		}
		composite.getDisplay().addFilter(SWT.MouseMove, resizeFilter);
		composite.getDisplay().addFilter(SWT.MouseUp, resizeFilter);
		composite.getDisplay().addFilter(SWT.MouseDown, resizeFilter);
		return composite;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(panel);
		GridLayoutFactory.fillDefaults().margins(LayoutConstants.getMargins()).applyTo(panel);
		Font parentFont = parent.getFont();
		panel.setFont(parentFont);
		panel.setBackground(backgroundColor);
		panel.addDisposeListener(e -> {
			if (infoFont != null) infoFont.dispose();
			if (hintColor != null) hintColor.dispose();
		});
		FontData data = JFaceResources.getDialogFont().getFontData()[0];
		infoFont = new Font(panel.getDisplay(), data.getName(), data.getHeight() + 2, data.getStyle());
		Label infoLabel = new Label(panel, SWT.WRAP);
		infoLabel.setText(CommonMessages.ErrorReportDialog2_infoLabelText);
		infoLabel.setFont(infoFont);
		infoLabel.setBackground(backgroundColor);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(infoLabel);
		splitter = new SashForm(panel, SWT.VERTICAL);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(splitter);
		Composite messagePanel = new Composite(splitter, SWT.NONE);
		messagePanel.setBackground(backgroundColor);
		GridLayoutFactory.fillDefaults().numColumns(SPAN_COLUMNS).applyTo(messagePanel);
		detailsText = new Text(messagePanel, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		detailsText.setBackground(messageBackground);
		detailsText.addListener(SWT.Resize, textListener);
		detailsText.addListener(SWT.Modify, textListener);
		GridDataFactory.fillDefaults().span(SPAN_COLUMNS, 1).grab(true, true)
		.hint(
				TextMetrics.widthHint(detailsText, new String[] {}), 
				TextMetrics.heightHint(detailsText, new String[] {String.join("", Collections.nCopies(PRIMARY_LINE_COUNT, "\n"))}))
		.applyTo(detailsText);
		Label toggleSpacer = new Label(messagePanel, SWT.NONE);
		toggleSpacer.setBackground(backgroundColor);

		GridDataFactory.fillDefaults().grab(true, false).applyTo(toggleSpacer);
		toggleDetailsButton = new Button(messagePanel, SWT.PUSH | SWT.FLAT);
		toggleDetailsButton.setBackground(backgroundColor);
		toggleDetailsButton.setFont(JFaceResources.getDialogFont());
		GridDataFactory.swtDefaults().align(SWT.END, SWT.TOP).applyTo(toggleDetailsButton);
		toggleDetailsButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> toggleDetails()));
		toggleDetailsButton.addPaintListener(buttonPaintListener);
		Composite userCommentPanel = new Composite(splitter, SWT.NONE);
		userCommentPanel.setBackground(backgroundColor);
		GridLayoutFactory.fillDefaults().applyTo(userCommentPanel);
		Label userCommentLabel = new Label(userCommentPanel, SWT.NONE);
		userCommentLabel.setText(CommonMessages.ErrorReportDialog2_additionalInfoLabelText);
		userCommentLabel.setBackground(backgroundColor);
		GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).applyTo(userCommentLabel);
		hintColor = new Color(panel.getDisplay(), hintRgb);
		userCommentText = new Text(userCommentPanel, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		userCommentText.setBackground(backgroundColor);
		userCommentText.addListener(SWT.Resize, textListener);
		userCommentText.addListener(SWT.Modify, textListener);
		GridDataFactory.fillDefaults().grab(true, true)
		.hint(TextMetrics.widthHint(userCommentText, new String[] {}), 
				TextMetrics.heightHint(userCommentText, new String[] {String.join("", Collections.nCopies(SECONDARY_LINE_COUNT, "\n"))}))
		.applyTo(userCommentText);
		PromptSupport.setPrompt(CommonMessages.ErrorReportDialog2_additionalInfoPrompt, userCommentText);
		PromptSupport.setFontStyle(SWT.NORMAL, userCommentText);
		PromptSupport.setForeground(hintColor, userCommentText);
		Label dialogAreaSeparatorLabel = new Label(panel, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(dialogAreaSeparatorLabel);
		Label contactLabel = new Label(panel, SWT.NONE);
		contactLabel.setBackground(backgroundColor);
		contactLabel.setText(CommonMessages.ErrorReportDialog2_contactLabelText);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(contactLabel);
		emailField = new LabeledText(panel, SWT.BORDER);
		emailField.setImage(Activator.getDefault().getImageRegistry().get(decrypt(675, -11495)));

		emailField.setPrompt(CommonMessages.ErrorReportDialog2_userEmailAddressPrompt, SWT.NORMAL, hintColor);

		emailField.setBackground(backgroundColor);
		emailField.setMarginSizeFromPoint(LayoutConstants.getMargins());
		emailField.setHorizontalSpacing(LayoutConstants.getSpacing().x);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(emailField);
		emailField.addModifyListener(e -> {
			String emailAddress = emailField.getText().trim();
			boolean isEmpty = emailAddress.isEmpty() || CommonMessages.ErrorReportDialog2_userEmailAddressPrompt.equals(emailAddress);
			boolean valid;
			if (!isEmpty) {
				valid = emailValidator.isValid(emailAddress);
			} else {
				valid = true;
			}
			invalidEmailLabel.setVisible(!valid);
		});
		invalidEmailLabel = new Label(panel, SWT.NONE);
		invalidEmailLabel.setText(CommonMessages.ErrorReportDialog2_invalidEmailAddressLabelText);
		invalidEmailLabel.setBackground(backgroundColor);
		invalidEmailLabel.setForeground(errorColor);
		invalidEmailLabel.setVisible(false);
		GridDataFactory.swtDefaults().align(SWT.END, SWT.TOP).applyTo(invalidEmailLabel);
		return panel;
	}

	private Control createMessageArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(3).margins(LayoutConstants.getMargins()).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);

		composite.addDisposeListener(e -> {
			if (messageBackground != null) messageBackground.dispose();
			if (headingFont != null) headingFont.dispose();
		});
		messageBackground = new Color(composite.getDisplay(), messageBackgroundRgb);
		FontData data = JFaceResources.getDialogFont().getFontData()[0];
		headingFont = new Font(composite.getDisplay(), data.getName(), data.getHeight() + 8, data.getStyle());

		composite.setBackground(this.messageBackground);
		Label imageLabel = new Label(composite, SWT.CENTER);
		imageLabel.setBackground(this.messageBackground);

		imageLabel.setImage(Activator.getDefault().getImageRegistry().get(decrypt(661, 25053)));
		GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.CENTER).applyTo(imageLabel);
		Label errorMessageLabel = new Label(composite, SWT.NONE);
		errorMessageLabel.setText(CommonMessages.ErrorReportDialog2_messageLabelText);
		errorMessageLabel.setBackground(this.messageBackground);
		errorMessageLabel.setFont(headingFont);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(errorMessageLabel);
		Button closeButton = new Button(composite, SWT.FLAT | SWT.PUSH | SWT.NO_FOCUS);
		closeButton.setBackground(messageBackground);
		closeButton.setImage(WorkbenchImages.getImage(decrypt(701, 20079)));
		GridDataFactory.swtDefaults().align(SWT.END, SWT.TOP).applyTo(closeButton);
		closeButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> handleShellCloseEvent()));
		closeButton.addPaintListener(event -> {
			Button button = (Button)event.widget;
			Image image = button.getImage();
			Point imageSize = new Point(image.getBounds().width, image.getBounds().height);
			Color bgColor = button.getParent().getBackground();
			event.gc.setBackground(bgColor);
			event.gc.fillRectangle(event.x, event.y, event.width, event.height);
			int x = event.x + (event.width - imageSize.x) / 2;
			int y = event.y + (event.height - imageSize.y) / 2;
			event.gc.drawImage(image, x, y);
			if (BuildFlags.showFocus && button.isFocusControl()) {
				event.gc.drawFocus(x, y, imageSize.x, imageSize.y);
			}
		});
		Stream.of(composite, imageLabel, errorMessageLabel).forEach(control -> {
			control.addListener(SWT.MouseDown, headerDragListener);
			control.addListener(SWT.MouseMove, headerDragListener);
			control.addListener(SWT.MouseUp, headerDragListener);
		});
		return errorMessageLabel;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackground(backgroundColor);
		parent.addDisposeListener(event -> {
			if (submitColor != null) submitColor.dispose();
		});
		submitColor = new Color(parent.getDisplay(), submitRgb);
		createButton(parent, SUBMIT_BUTTON_ID, CommonMessages.ErrorReportDialog2_submitButtonText, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		((GridLayout)parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.PUSH | SWT.FLAT);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		button.setData(id);
		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> buttonPressed((Integer)event.widget.getData())));
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
		}
		setButtonLayoutData(button);
		Color bgColor = backgroundColor;
		if (defaultButton) {
			bgColor = submitColor;
		}
		Color fgColor = button.getForeground();
		if (defaultButton) {
			fgColor = backgroundColor;
		}
		button.setBackground(bgColor);
		button.setForeground(fgColor);
		button.addPaintListener(buttonPaintListener);
		return button;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == SUBMIT_BUTTON_ID) {
			getSettings().put(decrypt(648, 29715), getUserEmail());
			if (submitReport()) {
				super.okPressed();
			}
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		return getSettings();
	}

	private IDialogSettings getSettings() {
		return DialogSettings.getOrCreateSection(Activator.getDefault().getDialogSettings(), decrypt(657, -30206));
	}

	/**
	 * Submits the error report to the server and returns whether or not the submission was
	 * successful.
	 *
	 * @return {@code true} if the report was successfully submitted, otherwise {@code false}
	 */
	private boolean submitReport() {
		try {
			Map parameters = new HashMap();
			String emailAddress = getUserEmail();
			parameters.put(decrypt(655, -14475), URLEncoder.encode(emailAddress, decrypt(761, -25897)));
			parameters.put(decrypt(670, -18114), URLEncoder.encode(report.getSubject(), decrypt(697, -2030)));
			String userComment = getUserComment();
			String reportText = this.report.formatReport(emailAddress, userComment, detailsText.getText());
			String normalized = reportText.replaceAll("\n", decrypt(703, -6279)).replaceAll("\t", decrypt(651, -15974));
			parameters.put(decrypt(649, -6288), URLEncoder.encode(normalized, decrypt(697, -2030)));
			parameters.put(decrypt(682, 28803), this.report.getId().toString());
			File archive = createArchive(reportText);
			if (archive != null) {
				byte[] attachment = Files.readAllBytes(archive.toPath());
				String encodedAttachment = Base64.getUrlEncoder().encodeToString(attachment);
				parameters.put(decrypt(673, -14696), URLEncoder.encode(archive.getName(), decrypt(697, -2030)));
				parameters.put(decrypt(694, -12022), encodedAttachment);
			}
			new PluginLogger(Activator.class).logMultiStatus(new String[]{String.format(decrypt(650, 16378), emailAddress, 
					userComment.replaceAll(decrypt(695, 5392), decrypt(693, 614)))});
			HeaderInfo headerInfo = HttpClient.post(System.getProperty("app.report.url", decrypt(643, -22425)), parameters);
			if (headerInfo.getStatusCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception(String.format(decrypt(644, -31287), headerInfo.getStatusCode()));
			}
			List<String> contentTypes = headerInfo.findHeaderValues(decrypt(642, 29479));
			if (!contentTypes.stream().anyMatch(s -> decrypt(647, -945).equals(s))) {
				throw new Exception(String.format(decrypt(652, 9922), String.valueOf(contentTypes)));
			}
			Map<String, String> nameValuePairs = HttpClient.parseResponse(headerInfo.getBody());
			int responseCode = Integer.parseInt(nameValuePairs.get(decrypt(679, -19429)));
			if (responseCode != 0) {
				String reason = URLDecoder.decode(nameValuePairs.get(decrypt(653, 8258)), decrypt(697, -2030));
				throw new Exception(String.format(decrypt(645, -15376), reason));
			}
			submissionError = null;
			Version currentVersion = Version.parseVersion(nameValuePairs.get(decrypt(684, 18744)));
			boolean upToDate = this.report.isCurrent(currentVersion);
			String message = upToDate ? CommonMessages.ErrorReportDialog2_submissionErrorSucceeded 
					: MessageFormat.format(CommonMessages.ErrorReportDialog2_submissionErrorSucceededNotCurrentVersion, 
							currentVersion.toString());
			MessageDialog.open(upToDate ? MessageDialog.INFORMATION : MessageDialog.WARNING, 
					getParentShell(), CommonMessages.ErrorReportDialog2_submissionErrorTitle, message, SWT.NONE);
			return true;
		} catch (Exception e) {
			submissionError = e;
			refreshDetails();
			PluginLogger logger = new PluginLogger(Activator.class);
			logger.logError(String.format(decrypt(690, 8935), decrypt(680, 29093)), e);
		}
		MessageDialog.openInformation(getParentShell(), CommonMessages.ErrorReportDialog2_submissionErrorTitle, 
				CommonMessages.ErrorReportDialog2_submissionErrorMessage);
		return false;
	}

	/**
	 * Creates a temporary archive containing the {@link #reportFile report file} attached upon creation of
	 * this report and a file holding the given details.
	 *
	 * @param detailsReport
	 *            the details of the report that are written to a file placed in the archive
	 * @return the archive, or null if it could not be created
	 */
	private File createArchive(String detailsReport) {
		try {
			File destinationFile = File.createTempFile(decrypt(683, 6024), decrypt(667, 31852));
			destinationFile.delete();
			File detailsFile = report.writeTempFile(decrypt(662, -13208), detailsReport);
			new ZipArchiver(destinationFile.toPath(), new File[]{reportFile, detailsFile}).write();
			destinationFile.deleteOnExit();
			return destinationFile;
		} catch (IOException e) {
			new PluginLogger(Activator.class).logError(decrypt(641, 19737), e);
		}
		return null;
	}

	/**
	 * Creates a {@link File} in the temporary directory holding the system information
	 * attached to this report.
	 *
	 * @return the created file, or null if the file could not be created
	 */
	private File createReportFile() {
		try {
			SystemInfo systemInfo = new SystemInfo();
			String filePrefix = systemInfo.getReportName();
			String reportText = systemInfo.getReportText();
			File file = File.createTempFile(filePrefix + "", decrypt(678, 16925));
			file.deleteOnExit();
			Files.write(file.toPath(), reportText.getBytes());
			return file;
		} catch (SystemInfoException e) {
		} catch (IOException e) {
		}
		return null;
	}

	private void toggleDetails() {
		boolean visible = detailsText.isVisible();
		setDetailsExcluded(visible);
		updateToggleText(visible);
		getShell().layout(true, true);
	}

	private void setDetailsExcluded(boolean exclude) {
		GridData layoutData = (GridData)detailsText.getLayoutData();
		detailsText.setVisible(!exclude);
		layoutData.exclude = exclude;
	}

	private void updateToggleText(boolean hidden) {
		String message = hidden ? CommonMessages.ErrorReportDialog2_toggleDetailsButtonShowText
				: CommonMessages.ErrorReportDialog2_toggleDetailsButtonHideText;
		toggleDetailsButton.setText(message);
	}

	/**
	 * Gets the text in the field for the email address that the user enters and returns its trimmed
	 * contents.
	 *
	 * @return the user email text from the {@link #emailField field}
	 * @see LabeledText#getText()
	 */
	private String getUserEmail() {
		String text = emailField.getText().trim();
		if (CommonMessages.ErrorReportDialog2_userEmailAddressPrompt.equals(text)) {
			text = "";
		}
		return text;
	}

	/**
	 * Gets the trimmed text from the {@link #userCommentText text field} that contains the user's
	 * extra information.
	 *
	 * @return the user information text from the userCommentText field
	 * @see Text#getText()
	 */
	private String getUserComment() {
		String text = userCommentText.getText().trim();
		if (CommonMessages.ErrorReportDialog2_additionalInfoPrompt.equals(text)) {
			text = "";
		}
		return text;
	}

	private void addMessage(String message) {
		if (message != null) {
			messages.add(message);
			// keeps what the user typed and adds the new message to it
			String comment = getUserComment();
			userCommentText.setText(comment.isEmpty() ? message : comment + decrypt(686, -11425) + message);
			refreshDetails();
		}
	}

	private void refreshMessages() {
		String multiMessage = (String) messages.stream().collect(Collectors.joining(decrypt(686, -11425)));
		userCommentText.setText(multiMessage);
	}

	/**
	 * Updates the text of the details text box to show relevant information and details about the
	 * reported error.
	 */
	private void refreshDetails() {
		StringBuilder details = new StringBuilder();
		if (exception != null) {
			details.append(decrypt(671, -29737));
			details.append(stackTraceToString(exception));
		}
		if (submissionError != null) {
			details.append(decrypt(689, -20561));
			details.append(decrypt(666, -1638));
			details.append(stackTraceToString(submissionError));
		}
		details.append(decrypt(665, 12504));
		details.append(decrypt(668, -13557));
		details.append(readLogTail(10));
		details.append(decrypt(665, 12504));
		details.append(decrypt(659, -21183));
		TreeMap sortedSystemProperties = new TreeMap();
		sortedSystemProperties.putAll(System.getProperties());
		Iterator iterator = sortedSystemProperties.entrySet().iterator();
		for (;;) {
			if (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				String value = String.valueOf(entry.getValue());
				if (value.indexOf(System.getProperty(decrypt(656, -20183))) != -1) {
					value = value.replaceAll(System.getProperty(decrypt(664, -9305)), decrypt(660, 18987));
				}
				if (value.indexOf(System.getProperty(decrypt(672, 27019))) != -1) {
					value = value.replaceAll(System.getProperty(decrypt(691, -32619)), decrypt(700, -10687));
				}
				details.append(entry.getKey()).append('=').append(value).append(decrypt(665, 12504));
			}
			else {
				break;
			}
		}
		detailsText.setText(details.toString());
	}

	private String readLogTail(int lineCount) {
		String logPath = Platform.getLogFileLocation().toOSString();
		return readLastLines(new File(logPath), lineCount, decrypt(646, -16369));
	}

	/**
	 * Reads a file backwards until the given number of {@code newline} sequences has been seen and
	 * returns the text read from that point to the end of the file.
	 *
	 * @param file
	 *            the file to have the last of its lines read
	 * @param lineCount
	 *            the number of separator sequences after which reading stops
	 * @param newline
	 *            the string that separates lines
	 * @return a {@link String} containing all lines read from {@code file}, or null if a
	 *         {@link RandomAccessFile} error occurred
	 */
	private String readLastLines(File file, int lineCount, String newline) {
		LinkedList characters = new LinkedList<>();
		RandomAccessFile fileHandler = null;
		try {
			fileHandler = new RandomAccessFile(file, "r");
			long lastPosition = file.length() - 1;
			StringBuilder linesString = new StringBuilder();
			int linesRead = 0;
			for (long filePointer = lastPosition; filePointer != -1; filePointer--) {
				fileHandler.seek(filePointer);
				int readByte = fileHandler.readByte();
				linesString.append((char) readByte);
				characters.addFirst(readByte);
				// Keep only the last few characters read, enough to recognise the separator
				if (characters.size() > 6) {
					characters.removeLast();
				}
				if (endsWith(characters, newline) && ++linesRead == lineCount) {
					break;
				}
			}
			return linesString.reverse().toString();
		} catch (IOException exc) {
			exc.printStackTrace();
		} finally {
			if (fileHandler != null) {
				try {
					fileHandler.close();
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
		}
		return null;
	}

	private boolean endsWith(LinkedList queue, String suffix) {
		int index = 0;
		for (Iterator it = queue.iterator(); it.hasNext(); index++) {
			int val = (Integer)it.next();
			if (val != suffix.charAt(index)) {
				return false;
			}
		}
		return true;
	}

	private static String stackTraceToString(Throwable exception) {
		StringWriter writer = new StringWriter();
		exception.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	private static void log(String message) {
		LogUtil.log(ErrorReportDialog.class, decrypt(702, -24507), message);
	}

	// The loggers of this package are held by HeaderInfo
	static PluginLogger[] getLoggers() {
		return HeaderInfo.getLoggers();
	}

	// Accessors for the mouse listeners of this package
	static Control getContentsOf(ErrorReportDialog dialog) {
		return dialog.getContents();
	}

	static int getMargin(ErrorReportDialog dialog) {
		return dialog.margin;
	}

	// Decodes one chunk of the packed string table loaded at class initialisation
	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0: mask = 55; break;
				case 1: mask = 48; break;
				case 2: mask = 11; break;
				case 3: mask = 73; break;
				case 4: mask = 122; break;
				case 5: mask = 31; break;
				default: mask = 126; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	// Returns the decoded text stored under the given id, caching the result
	private static String decrypt(int id, int seed) {
		int index = (id ^ 0x2b9) & 0xffff;
		if (DECODED_STRINGS[index] == null) {
			char[] chars = ENCODED_STRINGS[index].toCharArray();
			int offset;
			switch (chars[0] & 0xff) {
				case 0: offset = 35; break;
				case 1: offset = 175; break;
				case 2: offset = 196; break;
				case 3: offset = 212; break;
				case 4: offset = 190; break;
				case 5: offset = 84; break;
				case 6: offset = 186; break;
				case 7: offset = 221; break;
				case 8: offset = 68; break;
				case 9: offset = 106; break;
				case 10: offset = 25; break;
				case 11: offset = 159; break;
				case 12: offset = 252; break;
				case 13: offset = 228; break;
				case 14: offset = 114; break;
				case 15: offset = 37; break;
				case 16: offset = 89; break;
				case 17: offset = 214; break;
				case 18: offset = 241; break;
				case 19: offset = 28; break;
				case 20: offset = 47; break;
				case 21: offset = 39; break;
				case 22: offset = 67; break;
				case 23: offset = 41; break;
				case 24: offset = 126; break;
				case 25: offset = 131; break;
				case 26: offset = 145; break;
				case 27: offset = 195; break;
				case 28: offset = 209; break;
				case 29: offset = 73; break;
				case 30: offset = 143; break;
				case 31: offset = 135; break;
				case 32: offset = 138; break;
				case 33: offset = 36; break;
				case 34: offset = 20; break;
				case 35: offset = 156; break;
				case 36: offset = 219; break;
				case 37: offset = 108; break;
				case 38: offset = 160; break;
				case 39: offset = 32; break;
				case 40: offset = 94; break;
				case 41: offset = 100; break;
				case 42: offset = 222; break;
				case 43: offset = 45; break;
				case 44: offset = 63; break;
				case 45: offset = 163; break;
				case 46: offset = 80; break;
				case 47: offset = 1; break;
				case 48: offset = 61; break;
				case 49: offset = 144; break;
				case 50: offset = 97; break;
				case 51: offset = 104; break;
				case 52: offset = 134; break;
				case 53: offset = 115; break;
				case 54: offset = 253; break;
				case 55: offset = 200; break;
				case 56: offset = 19; break;
				case 57: offset = 22; break;
				case 58: offset = 42; break;
				case 59: offset = 133; break;
				case 60: offset = 244; break;
				case 61: offset = 4; break;
				case 62: offset = 72; break;
				case 63: offset = 238; break;
				case 64: offset = 220; break;
				case 65: offset = 245; break;
				case 66: offset = 118; break;
				case 67: offset = 185; break;
				case 68: offset = 211; break;
				case 69: offset = 58; break;
				case 70: offset = 151; break;
				case 71: offset = 10; break;
				case 72: offset = 193; break;
				case 73: offset = 224; break;
				case 74: offset = 171; break;
				case 75: offset = 49; break;
				case 76: offset = 103; break;
				case 77: offset = 24; break;
				case 78: offset = 202; break;
				case 79: offset = 188; break;
				case 80: offset = 52; break;
				case 81: offset = 53; break;
				case 82: offset = 18; break;
				case 83: offset = 9; break;
				case 84: offset = 11; break;
				case 85: offset = 181; break;
				case 86: offset = 124; break;
				case 87: offset = 33; break;
				case 88: offset = 249; break;
				case 89: offset = 198; break;
				case 90: offset = 203; break;
				case 91: offset = 177; break;
				case 92: offset = 204; break;
				case 93: offset = 128; break;
				case 94: offset = 43; break;
				case 95: offset = 123; break;
				case 96: offset = 30; break;
				case 97: offset = 130; break;
				case 98: offset = 197; break;
				case 99: offset = 139; break;
				case 100: offset = 109; break;
				case 101: offset = 125; break;
				case 102: offset = 176; break;
				case 103: offset = 155; break;
				case 104: offset = 31; break;
				case 105: offset = 113; break;
				case 106: offset = 46; break;
				case 107: offset = 74; break;
				case 108: offset = 27; break;
				case 109: offset = 59; break;
				case 110: offset = 132; break;
				case 111: offset = 16; break;
				case 112: offset = 205; break;
				case 113: offset = 95; break;
				case 114: offset = 167; break;
				case 115: offset = 254; break;
				case 116: offset = 21; break;
				case 117: offset = 48; break;
				case 118: offset = 248; break;
				case 119: offset = 223; break;
				case 120: offset = 232; break;
				case 121: offset = 174; break;
				case 122: offset = 213; break;
				case 123: offset = 158; break;
				case 124: offset = 141; break;
				case 125: offset = 226; break;
				case 126: offset = 101; break;
				case 127: offset = 161; break;
				case 128: offset = 242; break;
				case 129: offset = 218; break;
				case 130: offset = 93; break;
				case 131: offset = 69; break;
				case 132: offset = 168; break;
				case 133: offset = 166; break;
				case 134: offset = 255; break;
				case 135: offset = 207; break;
				case 136: offset = 189; break;
				case 137: offset = 57; break;
				case 138: offset = 150; break;
				case 139: offset = 99; break;
				case 140: offset = 184; break;
				case 141: offset = 66; break;
				case 142: offset = 71; break;
				case 143: offset = 62; break;
				case 144: offset = 194; break;
				case 145: offset = 102; break;
				case 146: offset = 169; break;
				case 147: offset = 236; break;
				case 148: offset = 235; break;
				case 149: offset = 23; break;
				case 150: offset = 13; break;
				case 151: offset = 251; break;
				case 152: offset = 86; break;
				case 153: offset = 38; break;
				case 154: offset = 146; break;
				case 155: offset = 51; break;
				case 156: offset = 136; break;
				case 157: offset = 76; break;
				case 158: offset = 17; break;
				case 159: offset = 247; break;
				case 160: offset = 246; break;
				case 161: offset = 201; break;
				case 162: offset = 154; break;
				case 163: offset = 172; break;
				case 164: offset = 233; break;
				case 165: offset = 12; break;
				case 166: offset = 64; break;
				case 167: offset = 250; break;
				case 168: offset = 230; break;
				case 169: offset = 183; break;
				case 170: offset = 140; break;
				case 171: offset = 107; break;
				case 172: offset = 56; break;
				case 173: offset = 78; break;
				case 174: offset = 87; break;
				case 175: offset = 178; break;
				case 176: offset = 91; break;
				case 177: offset = 240; break;
				case 178: offset = 83; break;
				case 179: offset = 65; break;
				case 180: offset = 216; break;
				case 181: offset = 82; break;
				case 182: offset = 92; break;
				case 183: offset = 173; break;
				case 184: offset = 111; break;
				case 185: offset = 96; break;
				case 186: offset = 137; break;
				case 187: offset = 217; break;
				case 188: offset = 192; break;
				case 189: offset = 179; break;
				case 190: offset = 120; break;
				case 191: offset = 105; break;
				case 192: offset = 26; break;
				case 193: offset = 153; break;
				case 194: offset = 164; break;
				case 195: offset = 157; break;
				case 196: offset = 210; break;
				case 197: offset = 119; break;
				case 198: offset = 225; break;
				case 199: offset = 50; break;
				case 200: offset = 34; break;
				case 201: offset = 5; break;
				case 202: offset = 116; break;
				case 203: offset = 208; break;
				case 204: offset = 231; break;
				case 205: offset = 40; break;
				case 206: offset = 147; break;
				case 207: offset = 237; break;
				case 208: offset = 112; break;
				case 209: offset = 162; break;
				case 210: offset = 122; break;
				case 211: offset = 88; break;
				case 212: offset = 3; break;
				case 213: offset = 129; break;
				case 214: offset = 165; break;
				case 215: offset = 182; break;
				case 216: offset = 90; break;
				case 217: offset = 15; break;
				case 218: offset = 79; break;
				case 219: offset = 98; break;
				case 220: offset = 117; break;
				case 221: offset = 148; break;
				case 222: offset = 121; break;
				case 223: offset = 229; break;
				case 224: offset = 85; break;
				case 225: offset = 2; break;
				case 226: offset = 75; break;
				case 227: offset = 187; break;
				case 228: offset = 152; break;
				case 229: offset = 55; break;
				case 230: offset = 243; break;
				case 231: offset = 7; break;
				case 232: offset = 239; break;
				case 233: offset = 206; break;
				case 234: offset = 180; break;
				case 235: offset = 215; break;
				case 236: offset = 149; break;
				case 237: offset = 54; break;
				case 238: offset = 142; break;
				case 239: offset = 8; break;
				case 240: offset = 44; break;
				case 241: offset = 60; break;
				case 242: offset = 191; break;
				case 243: offset = 70; break;
				case 244: offset = 6; break;
				case 245: offset = 0; break;
				case 246: offset = 81; break;
				case 247: offset = 110; break;
				case 248: offset = 14; break;
				case 249: offset = 227; break;
				case 250: offset = 234; break;
				case 251: offset = 199; break;
				case 252: offset = 77; break;
				case 253: offset = 170; break;
				case 254: offset = 127; break;
				default: offset = 29; break;
			}
			int evenKey = (seed & 0xff) - offset;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - offset;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			DECODED_STRINGS[index] = new String(chars).intern();
		}
		return DECODED_STRINGS[index];
	}
}
