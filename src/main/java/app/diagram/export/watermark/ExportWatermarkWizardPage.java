package app.diagram.export.watermark;

import app.diagnostics.Activator;
import app.diagnostics.CommonMessages;
import app.diagram.export.PlatformInfo;
import app.diagram.export.ServiceRegistry;
import app.diagram.export.ToolItems;
import app.diagram.export.license.LicenseService;
import app.diagram.export.ui.Fonts;
import app.diagram.export.ui.Spinners;
import app.diagram.export.widgets.ColorButton;
import app.diagram.export.widgets.Toolbars;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Viewport;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.nebula.visualization.widgets.figureparts.RoundScaledRamp;
import org.eclipse.nebula.visualization.widgets.figures.KnobFigure;
import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolItem;
import org.eclipse.nebula.widgets.opal.roundedtoolbar.RoundedToolbar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Export wizard page that configures the watermark (text, image, tiling or
 * position, rotation and opacity) applied to an exported diagram.
 */
public class ExportWatermarkWizardPage extends WizardPage implements ExportWizardPage
{
    public static final String PAGE_NAME;
    private static final String RESERVED_KEY;
    private static final String RESERVED_NAME;
    private static final String RESERVED_ID;
    private final WatermarkSettings settings;
    private Button addWatermarkButton;
    private Text watermarkText;
    private Combo fontCombo;
    private Spinner fontSizeSpinner;
    private Text imagePathText;
    private KnobFigure rotationKnob;
    private Button[] positionButtons = new Button[9];
    private Button browseButton;
    private Button tilingButton;
    private Spinner horizontalSpacingSpinner;
    private Spinner verticalSpacingSpinner;
    private FreeformLayeredPane knobLayer;
    private LightweightSystem lightweightSystem;
    private ColorButton colorButton;
    private Scale opacityScale;
    private Label opacityValueLabel;
    private Composite layoutContainer;
    private Composite layoutComposite;
    private Composite opacityComposite;
    private Combo imagePositionCombo;
    private RoundedToolbar horizontalAlignmentToolbar;
    private RoundedToolbar verticalAlignmentToolbar;
    private final boolean extraBottomMargin;
    private Button imageEnabledButton;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    static
    {
        String[] strings = new String[31];
        int count = 0;
        String data = "Z9\u00e3\u00ea,\u00a0\u008b\u00ed+0\u0009\u00ad{>\u008c\u00cff\u00fd\u00fe\u00a5\u00f6dZ/7\u0019r\u00ad\u00e6x\u008c\u00f2\u009f\u00a7\u00b7yG\u0084\u00b2\u001b\u00b5jKr\u0010\u00074{\u00fe\u00cc\u00a3\u0003\u00d9d:\u0009\u0001\u00bd\u00eb\u00faz'\u00b3a\u0098\u0015\u00a7\u00e7\u00f5\"\u00daiu\u00a8\u000b\u00ce\u00cfz\u008ct=\u00b3n4\u0013\u0093\u00e4\u0018\u00fc\u00a2\u00c8\u009d\u0014\u00d2I\u00f3\u0007\u00d8.\u009d=\u0094\u00ba\u008e\u00bee\u00df\u00cd\u00de\u0004\u0096\u00bf\u000f\u0015\u0009=\\$\u00a1N\u0098\u00c8\u001d\u00f4\u0088\u001f\u0002\u00f2\u0017\u00fc\u00b77;\u00b6\u009a\u00d8\u00aaA\u00d8D\u00b0\u00d2\u009d\u00b9\u00b4\u00c0t*\u00d6nh\u001c\u00117\u008bm7\u001d\u00d0S@\u0015k*\u00ca\u0011\\H\u00f1\u0009\u0009\u008clZ\u00c0L`u\u0089@\u0011\u0094\u00a9~\u00ed\u0015\u00f8&K\u0000\u00c2eQZm\u00ba\u00cb\u00cc\u001aR\u00df\u00f7\u00bb\u000e\u008a+\u00e3K\u00c4\u00a7\u00c3\u000c_\u009c\u00f7{FD4\u00ad<\u00b2\u0018\u00b6\u0095\u0019\u00c3\u00f6\u00c5\u009eH.\u00e3wRH\u0084\u008fh\u00d6\u0010\u00c6\u00f5`j\u00fc\u0013\u00e3 \u00dfx\u0016ZM\u00e3d,q\u008b\u00d75w\u0017E\u00b8#\u00f4{c\u0080O\u00c2\u00cdv\u0013;%V*\u0003\u00b2\u009a\u0097YBBJ\u0094n\u008f\u00e3\u0011\u00b7\u0010\u0018\u0081\u00c7\u008d\u00b8A\u00ea\u00c2\u00efv[\u0000\u00ed\u00f8\u009a\u0002O\u00a9]=\u00ca\u0082\u00e4\u001d\u00a3\u0010\u0088\u00b0\u00da[\\\u0013w\u00e7\u0000\u00a3\rw\u00bcn\u00eb\u0080\u0011\u0080n\u00fc\u0015E\u00e7,\u00a8A\u00beM\u00de_\u009c\u001a\u00f5\u00d8\u0017\u00e1Y\u0081k\u00c0\u0090\u00f2\u00a0p\u00ac\u00c0\u00ce\u00e0\u00fe\u0001\u00c3\u00d1\u00c6?\u00a8H\u00a7\u00d8\u0019v\u0005\u0099i>L\u000c \u00af\u00a2;\u00d2\u009f}\u00ee\u00b3*\u00ce\u0091)lY\u00cf\u0088\u0085\u001a\u0013\u00e15\u00f5\u00ab\u00df\u00beR\u00f9\u00f2\u00f1\u0005\u00c6\u0087\u00c5\u00ec_#>N\u00f3i\u001a\u00bb\u00a3\u00e1\u0019\u000c\u00f6)\u0013u\u009f\u00a0\nP\u00cc\u00bb2-\u00cdF\u00bf36\u00c9\u009e\u0015+\u00d3\u00c6\u0006\u0009\rI\u00ee\u008d\u009c\"\u008e[=";
        int dataLength = "Z9\u00e3\u00ea,\u00a0\u008b\u00ed+0\u0009\u00ad{>\u008c\u00cff\u00fd\u00fe\u00a5\u00f6dZ/7\u0019r\u00ad\u00e6x\u008c\u00f2\u009f\u00a7\u00b7yG\u0084\u00b2\u001b\u00b5jKr\u0010\u00074{\u00fe\u00cc\u00a3\u0003\u00d9d:\u0009\u0001\u00bd\u00eb\u00faz'\u00b3a\u0098\u0015\u00a7\u00e7\u00f5\"\u00daiu\u00a8\u000b\u00ce\u00cfz\u008ct=\u00b3n4\u0013\u0093\u00e4\u0018\u00fc\u00a2\u00c8\u009d\u0014\u00d2I\u00f3\u0007\u00d8.\u009d=\u0094\u00ba\u008e\u00bee\u00df\u00cd\u00de\u0004\u0096\u00bf\u000f\u0015\u0009=\\$\u00a1N\u0098\u00c8\u001d\u00f4\u0088\u001f\u0002\u00f2\u0017\u00fc\u00b77;\u00b6\u009a\u00d8\u00aaA\u00d8D\u00b0\u00d2\u009d\u00b9\u00b4\u00c0t*\u00d6nh\u001c\u00117\u008bm7\u001d\u00d0S@\u0015k*\u00ca\u0011\\H\u00f1\u0009\u0009\u008clZ\u00c0L`u\u0089@\u0011\u0094\u00a9~\u00ed\u0015\u00f8&K\u0000\u00c2eQZm\u00ba\u00cb\u00cc\u001aR\u00df\u00f7\u00bb\u000e\u008a+\u00e3K\u00c4\u00a7\u00c3\u000c_\u009c\u00f7{FD4\u00ad<\u00b2\u0018\u00b6\u0095\u0019\u00c3\u00f6\u00c5\u009eH.\u00e3wRH\u0084\u008fh\u00d6\u0010\u00c6\u00f5`j\u00fc\u0013\u00e3 \u00dfx\u0016ZM\u00e3d,q\u008b\u00d75w\u0017E\u00b8#\u00f4{c\u0080O\u00c2\u00cdv\u0013;%V*\u0003\u00b2\u009a\u0097YBBJ\u0094n\u008f\u00e3\u0011\u00b7\u0010\u0018\u0081\u00c7\u008d\u00b8A\u00ea\u00c2\u00efv[\u0000\u00ed\u00f8\u009a\u0002O\u00a9]=\u00ca\u0082\u00e4\u001d\u00a3\u0010\u0088\u00b0\u00da[\\\u0013w\u00e7\u0000\u00a3\rw\u00bcn\u00eb\u0080\u0011\u0080n\u00fc\u0015E\u00e7,\u00a8A\u00beM\u00de_\u009c\u001a\u00f5\u00d8\u0017\u00e1Y\u0081k\u00c0\u0090\u00f2\u00a0p\u00ac\u00c0\u00ce\u00e0\u00fe\u0001\u00c3\u00d1\u00c6?\u00a8H\u00a7\u00d8\u0019v\u0005\u0099i>L\u000c \u00af\u00a2;\u00d2\u009f}\u00ee\u00b3*\u00ce\u0091)lY\u00cf\u0088\u0085\u001a\u0013\u00e15\u00f5\u00ab\u00df\u00beR\u00f9\u00f2\u00f1\u0005\u00c6\u0087\u00c5\u00ec_#>N\u00f3i\u001a\u00bb\u00a3\u00e1\u0019\u000c\u00f6)\u0013u\u009f\u00a0\nP\u00cc\u00bb2-\u00cdF\u00bf36\u00c9\u009e\u0015+\u00d3\u00c6\u0006\u0009\rI\u00ee\u008d\u009c\"\u008e[="
                .length();
        int chunkLength = '\u0019';
        int offset = -1;
        int seed = 69;
        boolean secondBlock = false;
        while (true)
        {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do
            {
                int mask;
                switch (position % 7)
                {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            }
            while (position < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock)
            {
                break;
            }
            // the encoded table is stored in two blocks with different seeds
            data = "\u00cc\u00db\u00f2u\u00cd\u0090t(\u0017KM\u00010h&\u00d7\u00fc\u0007\u00ff\u0000\u00d6~T3\u001aj\u00f7\u00d9\u00f4\u00f5<\u00b6\u00ed;\u00c6j@v\u00ec\u0010B)3\u00cdY_R/\u0016\u00c6\u0097\u001a7\u00c7r\u00f2\u0080\u00fc\u0018\u00f5\u00ee\u00db\u00d0>!#\u00fa\u00bbz\u0000b\u00a2\u00e8(\u00f1\u00ac\u001d\u00c0\u0009{S\u00ef\u0087@\u0013Yq\u00e5\u0013\u00bf[\u0005&\u00aa\u00f0l\u001cD\u00f0\"\u00df[\u001f\u00b5\u000e\u0095\u00c9C\u001ag\u001d\u0092 a:\u00056M\u00a3\u00a41\u00af\u00c2+\u0087@\u0087%R\u00006\u00eco\u00be\u00b8\u0017.\u009dQ\u00b9\u00e4\u0095\u0094\u00d8\u007f`\u00e2\u0094gv2\u0011t_HXez\u00be\u001aoe\u0093/A\u00db\u0001\n\u00cd:\u00b4\u00df\u00ad\u001fk<I\u00fa?\u00b6\u0010\u00b5\u00a5\u00e3\u0097)";
            dataLength = "\u00cc\u00db\u00f2u\u00cd\u0090t(\u0017KM\u00010h&\u00d7\u00fc\u0007\u00ff\u0000\u00d6~T3\u001aj\u00f7\u00d9\u00f4\u00f5<\u00b6\u00ed;\u00c6j@v\u00ec\u0010B)3\u00cdY_R/\u0016\u00c6\u0097\u001a7\u00c7r\u00f2\u0080\u00fc\u0018\u00f5\u00ee\u00db\u00d0>!#\u00fa\u00bbz\u0000b\u00a2\u00e8(\u00f1\u00ac\u001d\u00c0\u0009{S\u00ef\u0087@\u0013Yq\u00e5\u0013\u00bf[\u0005&\u00aa\u00f0l\u001cD\u00f0\"\u00df[\u001f\u00b5\u000e\u0095\u00c9C\u001ag\u001d\u0092 a:\u00056M\u00a3\u00a41\u00af\u00c2+\u0087@\u0087%R\u00006\u00eco\u00be\u00b8\u0017.\u009dQ\u00b9\u00e4\u0095\u0094\u00d8\u007f`\u00e2\u0094gv2\u0011t_HXez\u00be\u001aoe\u0093/A\u00db\u0001\n\u00cd:\u00b4\u00df\u00ad\u001fk<I\u00fa?\u00b6\u0010\u00b5\u00a5\u00e3\u0097)"
                    .length();
            chunkLength = '\u0018';
            offset = -1;
            seed = 98;
            secondBlock = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[31];
        RESERVED_ID = decrypt(-12950, 30125);
        RESERVED_NAME = decrypt(-12956, -22673);
        RESERVED_KEY = decrypt(-12932, 15505);
        PAGE_NAME = ExportWatermarkWizardPage.class.getName();
    }

    public ExportWatermarkWizardPage(boolean extraBottomMargin)
    {
        super(PAGE_NAME, CommonMessages.ExportDiagramWatermarkWizardPage_title, null);
        
        setDescription(CommonMessages.ExportDiagramWatermarkWizardPage_description);
        this.extraBottomMargin = extraBottomMargin;
        this.settings = new WatermarkSettings();
    }

    @Override
    public String getPageTitle()
    {
        return CommonMessages.ExportDiagramWatermarkWizardPage_title;
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        initializeDialogUnits(container);
        GridLayoutFactory.fillDefaults().numColumns(2).extendedMargins(45, 45, 4, extraBottomMargin ? 10 : 0)
                .applyTo(container);
        Label label = new Label(container, SWT.NONE);
        label.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_labelAddWatermarkTooltip);
        GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.CENTER).applyTo(label);
        this.addWatermarkButton = new Button(container, SWT.CHECK);
        this.addWatermarkButton.setText(CommonMessages.ExportDiagramWatermarkWizardPage_labelAddWatermark);
        GridDataFactory.swtDefaults().applyTo(addWatermarkButton);
        this.addWatermarkButton.addSelectionListener(new AddWatermarkSelectionListener(this));
        LicenseService licenseService = (LicenseService) ServiceRegistry.getInstance().getService(LicenseService.class);
        if (licenseService.getEdition().isPublisher() || licenseService.getEdition().isTrial())
        {
            addWatermarkButton.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_labelAddWatermarkTooltip);
            addWatermarkButton.setSelection(settings.isWatermarkEnabled());
        }
        else
        {
            ControlDecoration decoration = new ControlDecoration(addWatermarkButton, SWT.RIGHT | SWT.CENTER);
            decoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(decrypt(-12952, 15176)));
            decoration.setDescriptionText(CommonMessages.ExportDiagramWatermarkWizardPage_messagePublisherRequiredForWatermarking);
            decoration.show();
        }
        createTextSection(container);
        createImageSection(container);
        createWatermarkSection(container);
        loadSettings();
        updateEnablement();
        validatePage();

        setControl(container);
    }

    private void validatePage()
    {
        LicenseService licenseService = (LicenseService) ServiceRegistry.getInstance().getService(LicenseService.class);
        if (addWatermarkButton.getSelection())
        {
            switch (licenseService.getEdition())
            {
                case STANDARD:
                case PRO:
                    setErrorMessage(CommonMessages.ExportDiagramWatermarkWizardPage_messagePublisherRequiredForWatermarking);
                    setPageComplete(false);
                    return;
                default:
                    break;
            }
        }
        setErrorMessage(null);
        setPageComplete(true);
    }

    @Override
    public void saveSettings()
    {
        storeSettings();
    }

    public static IDialogSettings getDialogSettingsSection()
    {
        IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
        IDialogSettings section = dialogSettings.getSection(decrypt(-12945, -21634));
        if (section == null)
        {
            section = dialogSettings.addNewSection(decrypt(-12955, 406));
        }
        return section;
    }

    private void loadSettings()
    {
        settings.load(addWatermarkButton.getDisplay(), getDialogSettingsSection());
        addWatermarkButton.setSelection(settings.isWatermarkEnabled());
        imageEnabledButton.setSelection(settings.isImageEnabled());
        tilingButton.setSelection(settings.isTiled());
        watermarkText.setText(settings.getText());
        Optional.ofNullable(settings.getTextStyle().getFontName()).map(fontCombo::indexOf)
                .ifPresent(fontCombo::select);
        fontSizeSpinner.setSelection(settings.getTextStyle().getFontSize());
        imagePathText.setText(settings.getImage().getPath());
        imagePathText.setToolTipText(imagePathText.getText());
        rotationKnob.setValue(settings.getRotation());
        colorButton.setColor(settings.getTextStyle().getColor(), true);
        opacityScale.setSelection(settings.getOpacity());
        Optional.ofNullable(settings.getImage().getPositionName()).map(imagePositionCombo::indexOf)
                .ifPresent(imagePositionCombo::select);
        updateAlignmentSelection();
        rebuildPositionControls();
        updateOpacityLabel();
        updateImageControls();
    }

    private void storeSettings()
    {
        settings.save(getDialogSettingsSection());
    }

    private void updateAlignmentSelection()
    {
        selectAlignment(horizontalAlignmentToolbar, settings.getImage().getHorizontalAlignment(), true);
        selectAlignment(verticalAlignmentToolbar, settings.getImage().getVerticalAlignment(), false);
    }

    private static void selectAlignment(RoundedToolbar toolbar, int alignment, boolean horizontal)
    {
        Arrays.stream(toolbar.getItems()).forEach(item -> item.setSelection(item.getEnabled()
                && alignment == (Integer) item.getData(horizontal ? decrypt(-12937, -27863) : decrypt(-12954, 20928))));
    }

    private void createWatermarkSection(Composite parent)
    {
        new Label(parent, SWT.NONE);
        Group group = createGroup(CommonMessages.ExportDiagramWatermarkWizardPage_labelWatermarkSection, parent);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(10, 10).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0)
                .applyTo(group);
        Composite composite = new Composite(group, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(true).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0)
                .applyTo(composite);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        createTilingControls(composite);
        createRotationControls(composite);
        createOpacityControls(group);
    }

    private Composite createPositionGrid()
    {
        Composite composite = new Composite(layoutContainer, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 4).applyTo(composite);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        createPositionButtons(composite);
        return composite;
    }

    private Composite createSpacingControls()
    {
        Composite composite = new Composite(layoutContainer, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0).applyTo(composite);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        horizontalSpacingSpinner = createSpacingSpinner(composite,
                CommonMessages.ExportDiagramWatermarkWizardPage_tilingHorizontalSpacingLabel, true);
        verticalSpacingSpinner = createSpacingSpinner(composite,
                CommonMessages.ExportDiagramWatermarkWizardPage_tilingVerticalSpacingLabel, false);
        return composite;
    }

    private void createTextSection(Composite parent)
    {
        new Label(parent, SWT.NONE);
        Group group = createGroup(CommonMessages.ExportDiagramWatermarkWizardPage_labelUserTextSection, parent);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(10, 10).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0)
                .applyTo(group);
        watermarkText = new Text(group, SWT.BORDER);
        watermarkText.setText(settings.getText());
        watermarkText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        watermarkText.addModifyListener(event -> settings.setText(watermarkText.getText()));
        createFontControls(group);
    }

    private void createOpacityControls(Composite parent)
    {
        opacityComposite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(3).equalWidth(false).extendedMargins(0, 0, 10, 0).spacing(5, 0)
                .applyTo(opacityComposite);
        opacityComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(opacityComposite, SWT.NONE).setText(CommonMessages.ExportDiagramWatermarkWizardPage_opacityLabel);
        opacityValueLabel = new Label(opacityComposite, SWT.NONE);
        opacityValueLabel.setText(decrypt(-12946, -20339));
        Point size = opacityValueLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        GridDataFactory.swtDefaults().hint(size).applyTo(opacityValueLabel);
        opacityScale = new Scale(opacityComposite, SWT.HORIZONTAL);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(opacityScale);
        opacityScale.setMinimum(0);
        opacityScale.setMaximum(100);
        opacityScale.setIncrement(1);
        opacityScale.setSelection(10);
        opacityScale.setPageIncrement(10);
        opacityScale.addSelectionListener(new OpacitySelectionListener(this));
        updateOpacityLabel();
    }

    private void updateOpacityLabel()
    {
        String text = opacityScale.getSelection() + "";
        opacityScale.setToolTipText(text);
        opacityValueLabel.setText(text);
        opacityComposite.requestLayout();
    }

    private void createImageSection(Composite parent)
    {
        new Label(parent, SWT.NONE);
        Group group = createGroup(CommonMessages.ExportDiagramWatermarkWizardPage_labelImageSection, parent);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(10, 10).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0)
                .applyTo(group);
        Composite composite = new Composite(group, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(3).spacing(PlatformInfo.IS_COMPACT ? 2 : 4, 0).applyTo(composite);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        imageEnabledButton = new Button(composite, SWT.CHECK);
        GridDataFactory.swtDefaults().applyTo(imageEnabledButton);
        imageEnabledButton.setSelection(settings.isImageEnabled());
        imageEnabledButton.addSelectionListener(new ImageEnabledSelectionListener(this));
        imagePathText = new Text(composite, SWT.BORDER);
        imagePathText.setEditable(false);
        imagePathText.setForeground(imagePathText.getDisplay().getSystemColor(SWT.COLOR_GRAY));
        GridDataFactory.fillDefaults().grab(true, false).hint(333, SWT.DEFAULT).applyTo(imagePathText);
        int height = imagePathText.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        browseButton = new Button(composite, SWT.PUSH | SWT.FLAT | Window.getDefaultOrientation());
        GridDataFactory.swtDefaults().hint(SWT.DEFAULT, height).applyTo(browseButton);
        browseButton.setText(decrypt(-12938, 8931));
        browseButton.addSelectionListener(new BrowseImageSelectionListener(this));
        createImagePlacementControls(group);
        updateImageControls();
    }

    private void updateImageControls()
    {
        boolean imageEnabled = settings.isImageEnabled() && settings.isWatermarkEnabled();
        browseButton.setEnabled(imageEnabled);
        imagePositionCombo.setEnabled(imageEnabled);
        updateAlignmentEnablement();
    }

    private void createImagePlacementControls(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(4).margins(0, 4).spacing(7, 0).applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.TOP).applyTo(composite);
        Label positionLabel = new Label(composite, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP).applyTo(positionLabel);
        positionLabel.setText(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionLabel);
        imagePositionCombo = new Combo(composite, SWT.READ_ONLY | SWT.NO_FOCUS);
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.TOP).applyTo(imagePositionCombo);
        imagePositionCombo.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionTooltip);
        Arrays.stream(ImagePosition.values()).map(ImagePosition::getLabel).forEach(imagePositionCombo::add);
        imagePositionCombo.addModifyListener(event -> {
            settings.getImage().setPositionName(imagePositionCombo.getText());
            updateAlignmentEnablement();
            updateAlignmentSelection();
        });
        Label alignmentLabel = new Label(composite, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.TOP).applyTo(alignmentLabel);
        alignmentLabel.setText(CommonMessages.ExportDiagramWatermarkWizardPage_imageAlignmentLabel);
        createAlignmentToolbars(composite);
    }

    private void createAlignmentToolbars(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(0, 0).spacing(4, 4).applyTo(composite);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).applyTo(composite);
        horizontalAlignmentToolbar = Toolbars.createToolbar(composite, 557056);
        horizontalAlignmentToolbar.setBackground(ColorConstants.white);
        horizontalAlignmentToolbar.setCornerRadius(10);
        RoundedToolItem leftItem = Toolbars.createItem(horizontalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(leftItem, decrypt(-12949, -19293), decrypt(-12957, 9266), decrypt(-12951, -22088));
        setAlignmentData(leftItem, PositionConstants.LEFT, PositionConstants.NONE);
        RoundedToolItem centerItem = Toolbars.createItem(horizontalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(centerItem, decrypt(-12948, -3588), decrypt(-12944, 813), decrypt(-12939, 17143));
        setAlignmentData(centerItem, PositionConstants.CENTER, PositionConstants.NONE);
        RoundedToolItem rightItem = Toolbars.createItem(horizontalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(rightItem, decrypt(-12933, -4694), decrypt(-12960, -23164), decrypt(-12929, -31359));
        setAlignmentData(rightItem, PositionConstants.RIGHT, PositionConstants.NONE);
        addAlignmentListeners(horizontalAlignmentToolbar, true);
        verticalAlignmentToolbar = Toolbars.createToolbar(composite, 557056);
        verticalAlignmentToolbar.setBackground(ColorConstants.white);
        verticalAlignmentToolbar.setCornerRadius(10);
        RoundedToolItem topItem = Toolbars.createItem(verticalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(topItem, decrypt(-12959, 15868), decrypt(-12930, 19319), decrypt(-12943, -6486));
        setAlignmentData(topItem, PositionConstants.NONE, PositionConstants.TOP);
        RoundedToolItem middleItem = Toolbars.createItem(verticalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(middleItem, decrypt(-12935, 31770), decrypt(-12953, -22560), decrypt(-12940, 27549));
        setAlignmentData(middleItem, PositionConstants.NONE, PositionConstants.MIDDLE);
        RoundedToolItem bottomItem = Toolbars.createItem(verticalAlignmentToolbar, SWT.RADIO | SWT.NO_FOCUS);
        ToolItems.configure(bottomItem, decrypt(-12947, 26863), decrypt(-12942, -19587), decrypt(-12936, -7786));
        setAlignmentData(bottomItem, PositionConstants.NONE, PositionConstants.BOTTOM);
        addAlignmentListeners(verticalAlignmentToolbar, false);
        Stream.of(horizontalAlignmentToolbar, verticalAlignmentToolbar)
                .flatMap(toolbar -> Stream.of(toolbar.getItems()))
                .forEach(item -> item.setWidth(48));
    }

    private void setAlignmentData(RoundedToolItem item, int horizontalAlignment, int verticalAlignment)
    {
        item.setData(decrypt(-12958, 28848), horizontalAlignment);
        item.setData(decrypt(-12931, -30419), verticalAlignment);
    }

    private void addAlignmentListeners(RoundedToolbar toolbar, boolean horizontal)
    {
        Arrays.stream(toolbar.getItems())
                .forEach(item -> item.addSelectionListener(new AlignmentSelectionListener(this, horizontal)));
    }

    private void createPositionButtons(Composite parent)
    {
        Composite outer = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).extendedMargins(7, 0, 0, 0).applyTo(outer);
        outer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Composite grid = new Composite(outer, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(3).spacing(28, 28).applyTo(grid);
        grid.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        for (int i = 0; i < 9; i++)
        {
            positionButtons[i] = createPositionButton(grid, i);
        }
    }

    private void createTilingControls(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(0, 0).applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, false).align(SWT.LEFT, SWT.TOP).applyTo(composite);
        tilingButton = new Button(composite, SWT.CHECK);
        GridDataFactory.fillDefaults().grab(true, false).indent(0, PlatformInfo.IS_COMPACT ? -2 : 0).applyTo(tilingButton);
        tilingButton.setText(CommonMessages.ExportDiagramWatermarkWizardPage_tilingRepeatWatermarkLabel);
        tilingButton.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_tilingRepeatWatermarkTooltip);
        tilingButton.setSelection(settings.isTiled());
        tilingButton.addSelectionListener(new TilingSelectionListener(this));
        layoutContainer = new Composite(composite, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(1).spacing(0, 0).applyTo(layoutContainer);
        GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).applyTo(layoutContainer);
    }

    /**
     * Replaces the placement controls with either the tiling spacing spinners
     * or the grid of position radio buttons, depending on the tiling setting.
     */
    private void rebuildPositionControls()
    {
        if (layoutComposite != null)
        {
            layoutComposite.dispose();
        }
        layoutComposite = settings.isTiled() ? createSpacingControls() : createPositionGrid();
        if (settings.isTiled())
        {
            horizontalSpacingSpinner.setSelection(settings.getHorizontalSpacing());
            verticalSpacingSpinner.setSelection(settings.getVerticalSpacing());
        }
        else
        {
            positionButtons[settings.getPositionIndex()].setSelection(true);
        }
        layoutContainer.requestLayout();
    }

    private void createRotationControls(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(0, 0).applyTo(composite);
        GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.TOP).applyTo(composite);
        Label label = new Label(composite, SWT.NONE);
        label.setText(CommonMessages.ExportDiagramWatermarkWizardPage_labelRotationSection);
        GridDataFactory.swtDefaults().indent(7, 0).applyTo(label);
        lightweightSystem = new LightweightSystem();
        FigureCanvas canvas = new FigureCanvas(composite, SWT.NONE, lightweightSystem);
        canvas.setViewport(createKnobViewport());
        createRotationKnob();
        parent.addPaintListener(new KnobPaintListener(this, canvas, parent));
    }

    private void createRotationKnob()
    {
        rotationKnob = new KnobFigure();
        rotationKnob.setSize(140, 140);
        rotationKnob.setRange(-135.0, 135.0);
        rotationKnob.getScale().setMajorGridStep(45.0);
        rotationKnob.setValue(0.0);
        // the knob is shown without its coloured ramp
        Stream<?> children = rotationKnob.getChildren().stream();
        children.filter(RoundScaledRamp.class::isInstance).map(RoundScaledRamp.class::cast).findFirst()
                .ifPresent(ramp -> rotationKnob.remove(ramp));
        rotationKnob.addManualValueChangeListener(new RotationChangeListener(this));
        knobLayer.add(rotationKnob);
    }

    private Viewport createKnobViewport()
    {
        FreeformViewport viewport = new FreeformViewport();
        LayeredPane pane = new FreeformLayeredPane();
        knobLayer = new FreeformLayeredPane();
        pane.add(knobLayer, decrypt(-12934, -20023));
        viewport.setContents(pane);
        return viewport;
    }

    private Spinner createSpacingSpinner(Composite parent, String label, boolean horizontal)
    {
        new Label(parent, SWT.NONE).setText(label);
        Spinner spinner = new Spinner(parent, SWT.BORDER | SWT.WRAP);
        spinner.setPageIncrement(1);
        spinner.setIncrement(1);
        spinner.setMinimum(1);
        spinner.setMaximum(100);
        spinner.setSelection(horizontal ? settings.getHorizontalSpacing() : settings.getVerticalSpacing());
        spinner.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1));
        spinner.addModifyListener(new TilingSpacingModifyListener(horizontal, spinner, settings));
        return spinner;
    }

    private Button createPositionButton(Composite parent, int index)
    {
        Button button = new Button(parent, SWT.RADIO);
        button.setSelection(false);
        button.addSelectionListener(new PositionSelectionListener(this, index));
        return button;
    }

    private void createFontControls(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(0, 0, 4, 0)
                .spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0).applyTo(composite);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fontCombo = new Combo(composite, SWT.READ_ONLY | SWT.NO_FOCUS);
        fontCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fontCombo.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_FontTooltip);
        fontCombo.setItems(Fonts.getFontNames(composite));
        fontCombo.addModifyListener(event -> settings.getTextStyle().setFontName(fontCombo.getText()));
        fontSizeSpinner = Spinners.create(composite, 1, 1000, 1);
        GridLayoutFactory.swtDefaults().applyTo(fontSizeSpinner);
        fontSizeSpinner.setToolTipText(CommonMessages.ExportDiagramWatermarkWizardPage_FontSizeTooltip);
        fontSizeSpinner.addModifyListener(event -> settings.getTextStyle().setFontSize(fontSizeSpinner.getSelection()));
        colorButton = createColorButton(composite, settings);
        colorButton.initialize();
    }

    protected TextColorButton createColorButton(Composite parent, WatermarkSettings settings)
    {
        return new TextColorButton(parent, settings);
    }

    private void updateEnablement()
    {
        boolean enabled = settings.isWatermarkEnabled();
        fontCombo.setEnabled(enabled);
        fontSizeSpinner.setEnabled(enabled);
        colorButton.setEnabled(enabled);
        watermarkText.setEnabled(enabled);
        tilingButton.setEnabled(enabled);
        rotationKnob.setEnabled(enabled);
        opacityScale.setEnabled(enabled);
        imageEnabledButton.setEnabled(enabled);
        updateTilingEnablement(enabled);
        updateImageControls();
    }

    private void updateTilingEnablement(boolean enabled)
    {
        boolean tiled = settings.isTiled();
        boolean spacingEnabled = enabled && tiled;
        if (tiled)
        {
            horizontalSpacingSpinner.setEnabled(spacingEnabled);
            verticalSpacingSpinner.setEnabled(spacingEnabled);
        }
        else
        {
            Arrays.stream(positionButtons).forEach(button -> button.setEnabled(enabled && !tiled));
        }
    }

    /**
     * Enables the horizontal or the vertical alignment toolbar, depending on
     * which alignment the selected image position allows.
     */
    private void updateAlignmentEnablement()
    {
        boolean enabled = settings.isImageEnabled() && settings.isWatermarkEnabled();
        boolean horizontal = settings.getImage().getPosition().allowsHorizontalAlignment();
        setToolbarEnabled(verticalAlignmentToolbar, enabled && !horizontal);
        setToolbarEnabled(horizontalAlignmentToolbar, enabled && horizontal);
        updateAlignmentSelection();
    }

    private static void setToolbarEnabled(RoundedToolbar toolbar, boolean enabled)
    {
        Arrays.stream(toolbar.getItems()).forEach(item -> item.setEnabled(enabled));
    }

    private Group createGroup(String title, Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).spacing(PlatformInfo.IS_COMPACT ? 0 : 4, 0).applyTo(group);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setText(title);
        return group;
    }

    public WatermarkSettings getSettings()
    {
        return settings;
    }

    static WatermarkSettings settingsOf(ExportWatermarkWizardPage page)
    {
        return page.settings;
    }

    static Button addWatermarkButtonOf(ExportWatermarkWizardPage page)
    {
        return page.addWatermarkButton;
    }

    static void validate(ExportWatermarkWizardPage page)
    {
        page.validatePage();
    }

    static void refreshEnablement(ExportWatermarkWizardPage page)
    {
        page.updateEnablement();
    }

    static Scale opacityScaleOf(ExportWatermarkWizardPage page)
    {
        return page.opacityScale;
    }

    static void refreshOpacityLabel(ExportWatermarkWizardPage page)
    {
        page.updateOpacityLabel();
    }

    static Button imageEnabledButtonOf(ExportWatermarkWizardPage page)
    {
        return page.imageEnabledButton;
    }

    static void refreshImageControls(ExportWatermarkWizardPage page)
    {
        page.updateImageControls();
    }

    static Text imagePathTextOf(ExportWatermarkWizardPage page)
    {
        return page.imagePathText;
    }

    static Button tilingButtonOf(ExportWatermarkWizardPage page)
    {
        return page.tilingButton;
    }

    static void rebuild(ExportWatermarkWizardPage page)
    {
        page.rebuildPositionControls();
    }

    static void refreshTilingEnablement(ExportWatermarkWizardPage page, boolean enabled)
    {
        page.updateTilingEnablement(enabled);
    }

    static KnobFigure rotationKnobOf(ExportWatermarkWizardPage page)
    {
        return page.rotationKnob;
    }

    static int alignmentOf(RoundedToolItem item, boolean horizontal)
    {
        return (Integer) item.getData(horizontal ? decrypt(-12937, -27863) : decrypt(-12954, 20928));
    }

    private static String decrypt(int index, int key)
    {
        int slot = (index ^ 0xffffcd6c) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null)
        {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff)
            {
                case 0:
                    base = 232;
                    break;
                case 1:
                    base = 7;
                    break;
                case 2:
                    base = 216;
                    break;
                case 3:
                    base = 225;
                    break;
                case 4:
                    base = 108;
                    break;
                case 5:
                    base = 58;
                    break;
                case 6:
                    base = 170;
                    break;
                case 7:
                    base = 168;
                    break;
                case 8:
                    base = 182;
                    break;
                case 9:
                    base = 125;
                    break;
                case 10:
                    base = 29;
                    break;
                case 11:
                    base = 75;
                    break;
                case 12:
                    base = 68;
                    break;
                case 13:
                    base = 207;
                    break;
                case 14:
                    base = 211;
                    break;
                case 15:
                    base = 190;
                    break;
                case 16:
                    base = 71;
                    break;
                case 17:
                    base = 230;
                    break;
                case 18:
                    base = 251;
                    break;
                case 19:
                    base = 114;
                    break;
                case 20:
                    base = 74;
                    break;
                case 21:
                    base = 169;
                    break;
                case 22:
                    base = 241;
                    break;
                case 23:
                    base = 41;
                    break;
                case 24:
                    base = 15;
                    break;
                case 25:
                    base = 124;
                    break;
                case 26:
                    base = 165;
                    break;
                case 27:
                    base = 92;
                    break;
                case 28:
                    base = 103;
                    break;
                case 29:
                    base = 87;
                    break;
                case 30:
                    base = 43;
                    break;
                case 31:
                    base = 77;
                    break;
                case 32:
                    base = 90;
                    break;
                case 33:
                    base = 76;
                    break;
                case 34:
                    base = 102;
                    break;
                case 35:
                    base = 242;
                    break;
                case 36:
                    base = 17;
                    break;
                case 37:
                    base = 173;
                    break;
                case 38:
                    base = 70;
                    break;
                case 39:
                    base = 122;
                    break;
                case 40:
                    base = 204;
                    break;
                case 41:
                    base = 141;
                    break;
                case 42:
                    base = 66;
                    break;
                case 43:
                    base = 209;
                    break;
                case 44:
                    base = 51;
                    break;
                case 45:
                    base = 214;
                    break;
                case 46:
                    base = 5;
                    break;
                case 47:
                    base = 14;
                    break;
                case 48:
                    base = 10;
                    break;
                case 49:
                    base = 132;
                    break;
                case 50:
                    base = 152;
                    break;
                case 51:
                    base = 89;
                    break;
                case 52:
                    base = 69;
                    break;
                case 53:
                    base = 121;
                    break;
                case 54:
                    base = 160;
                    break;
                case 55:
                    base = 9;
                    break;
                case 56:
                    base = 119;
                    break;
                case 57:
                    base = 195;
                    break;
                case 58:
                    base = 249;
                    break;
                case 59:
                    base = 162;
                    break;
                case 60:
                    base = 248;
                    break;
                case 61:
                    base = 200;
                    break;
                case 62:
                    base = 112;
                    break;
                case 63:
                    base = 150;
                    break;
                case 64:
                    base = 193;
                    break;
                case 65:
                    base = 117;
                    break;
                case 66:
                    base = 176;
                    break;
                case 67:
                    base = 213;
                    break;
                case 68:
                    base = 166;
                    break;
                case 69:
                    base = 220;
                    break;
                case 70:
                    base = 189;
                    break;
                case 71:
                    base = 237;
                    break;
                case 72:
                    base = 45;
                    break;
                case 73:
                    base = 187;
                    break;
                case 74:
                    base = 134;
                    break;
                case 75:
                    base = 177;
                    break;
                case 76:
                    base = 96;
                    break;
                case 77:
                    base = 155;
                    break;
                case 78:
                    base = 1;
                    break;
                case 79:
                    base = 13;
                    break;
                case 80:
                    base = 135;
                    break;
                case 81:
                    base = 72;
                    break;
                case 82:
                    base = 19;
                    break;
                case 83:
                    base = 80;
                    break;
                case 84:
                    base = 118;
                    break;
                case 85:
                    base = 35;
                    break;
                case 86:
                    base = 4;
                    break;
                case 87:
                    base = 229;
                    break;
                case 88:
                    base = 192;
                    break;
                case 89:
                    base = 240;
                    break;
                case 90:
                    base = 27;
                    break;
                case 91:
                    base = 30;
                    break;
                case 92:
                    base = 47;
                    break;
                case 93:
                    base = 61;
                    break;
                case 94:
                    base = 238;
                    break;
                case 95:
                    base = 183;
                    break;
                case 96:
                    base = 105;
                    break;
                case 97:
                    base = 236;
                    break;
                case 98:
                    base = 133;
                    break;
                case 99:
                    base = 205;
                    break;
                case 100:
                    base = 208;
                    break;
                case 101:
                    base = 254;
                    break;
                case 102:
                    base = 142;
                    break;
                case 103:
                    base = 107;
                    break;
                case 104:
                    base = 53;
                    break;
                case 105:
                    base = 93;
                    break;
                case 106:
                    base = 172;
                    break;
                case 107:
                    base = 224;
                    break;
                case 108:
                    base = 161;
                    break;
                case 109:
                    base = 78;
                    break;
                case 110:
                    base = 79;
                    break;
                case 111:
                    base = 101;
                    break;
                case 112:
                    base = 115;
                    break;
                case 113:
                    base = 212;
                    break;
                case 114:
                    base = 60;
                    break;
                case 115:
                    base = 37;
                    break;
                case 116:
                    base = 106;
                    break;
                case 117:
                    base = 22;
                    break;
                case 118:
                    base = 245;
                    break;
                case 119:
                    base = 83;
                    break;
                case 120:
                    base = 109;
                    break;
                case 121:
                    base = 194;
                    break;
                case 122:
                    base = 221;
                    break;
                case 123:
                    base = 218;
                    break;
                case 124:
                    base = 2;
                    break;
                case 125:
                    base = 188;
                    break;
                case 126:
                    base = 67;
                    break;
                case 127:
                    base = 217;
                    break;
                case 128:
                    base = 246;
                    break;
                case 129:
                    base = 64;
                    break;
                case 130:
                    base = 129;
                    break;
                case 131:
                    base = 73;
                    break;
                case 132:
                    base = 244;
                    break;
                case 133:
                    base = 154;
                    break;
                case 134:
                    base = 113;
                    break;
                case 135:
                    base = 131;
                    break;
                case 136:
                    base = 56;
                    break;
                case 137:
                    base = 234;
                    break;
                case 138:
                    base = 40;
                    break;
                case 139:
                    base = 82;
                    break;
                case 140:
                    base = 28;
                    break;
                case 141:
                    base = 197;
                    break;
                case 142:
                    base = 228;
                    break;
                case 143:
                    base = 196;
                    break;
                case 144:
                    base = 12;
                    break;
                case 145:
                    base = 171;
                    break;
                case 146:
                    base = 128;
                    break;
                case 147:
                    base = 199;
                    break;
                case 148:
                    base = 48;
                    break;
                case 149:
                    base = 180;
                    break;
                case 150:
                    base = 159;
                    break;
                case 151:
                    base = 206;
                    break;
                case 152:
                    base = 54;
                    break;
                case 153:
                    base = 62;
                    break;
                case 154:
                    base = 227;
                    break;
                case 155:
                    base = 149;
                    break;
                case 156:
                    base = 255;
                    break;
                case 157:
                    base = 247;
                    break;
                case 158:
                    base = 120;
                    break;
                case 159:
                    base = 174;
                    break;
                case 160:
                    base = 86;
                    break;
                case 161:
                    base = 127;
                    break;
                case 162:
                    base = 84;
                    break;
                case 163:
                    base = 222;
                    break;
                case 164:
                    base = 148;
                    break;
                case 165:
                    base = 91;
                    break;
                case 166:
                    base = 239;
                    break;
                case 167:
                    base = 250;
                    break;
                case 168:
                    base = 186;
                    break;
                case 169:
                    base = 111;
                    break;
                case 170:
                    base = 8;
                    break;
                case 171:
                    base = 33;
                    break;
                case 172:
                    base = 31;
                    break;
                case 173:
                    base = 18;
                    break;
                case 174:
                    base = 153;
                    break;
                case 175:
                    base = 235;
                    break;
                case 176:
                    base = 139;
                    break;
                case 177:
                    base = 32;
                    break;
                case 178:
                    base = 157;
                    break;
                case 179:
                    base = 95;
                    break;
                case 180:
                    base = 181;
                    break;
                case 181:
                    base = 23;
                    break;
                case 182:
                    base = 253;
                    break;
                case 183:
                    base = 179;
                    break;
                case 184:
                    base = 252;
                    break;
                case 185:
                    base = 39;
                    break;
                case 186:
                    base = 63;
                    break;
                case 187:
                    base = 104;
                    break;
                case 188:
                    base = 6;
                    break;
                case 189:
                    base = 94;
                    break;
                case 190:
                    base = 81;
                    break;
                case 191:
                    base = 44;
                    break;
                case 192:
                    base = 156;
                    break;
                case 193:
                    base = 136;
                    break;
                case 194:
                    base = 144;
                    break;
                case 195:
                    base = 98;
                    break;
                case 196:
                    base = 167;
                    break;
                case 197:
                    base = 215;
                    break;
                case 198:
                    base = 147;
                    break;
                case 199:
                    base = 145;
                    break;
                case 200:
                    base = 50;
                    break;
                case 201:
                    base = 55;
                    break;
                case 202:
                    base = 231;
                    break;
                case 203:
                    base = 226;
                    break;
                case 204:
                    base = 201;
                    break;
                case 205:
                    base = 24;
                    break;
                case 206:
                    base = 143;
                    break;
                case 207:
                    base = 65;
                    break;
                case 208:
                    base = 26;
                    break;
                case 209:
                    base = 0;
                    break;
                case 210:
                    base = 21;
                    break;
                case 211:
                    base = 38;
                    break;
                case 212:
                    base = 158;
                    break;
                case 213:
                    base = 191;
                    break;
                case 214:
                    base = 178;
                    break;
                case 215:
                    base = 123;
                    break;
                case 216:
                    base = 223;
                    break;
                case 217:
                    base = 164;
                    break;
                case 218:
                    base = 198;
                    break;
                case 219:
                    base = 85;
                    break;
                case 220:
                    base = 99;
                    break;
                case 221:
                    base = 11;
                    break;
                case 222:
                    base = 42;
                    break;
                case 223:
                    base = 175;
                    break;
                case 224:
                    base = 146;
                    break;
                case 225:
                    base = 140;
                    break;
                case 226:
                    base = 243;
                    break;
                case 227:
                    base = 97;
                    break;
                case 228:
                    base = 138;
                    break;
                case 229:
                    base = 34;
                    break;
                case 230:
                    base = 116;
                    break;
                case 231:
                    base = 163;
                    break;
                case 232:
                    base = 88;
                    break;
                case 233:
                    base = 126;
                    break;
                case 234:
                    base = 100;
                    break;
                case 235:
                    base = 137;
                    break;
                case 236:
                    base = 151;
                    break;
                case 237:
                    base = 49;
                    break;
                case 238:
                    base = 210;
                    break;
                case 239:
                    base = 203;
                    break;
                case 240:
                    base = 130;
                    break;
                case 241:
                    base = 46;
                    break;
                case 242:
                    base = 20;
                    break;
                case 243:
                    base = 233;
                    break;
                case 244:
                    base = 16;
                    break;
                case 245:
                    base = 185;
                    break;
                case 246:
                    base = 110;
                    break;
                case 247:
                    base = 184;
                    break;
                case 248:
                    base = 219;
                    break;
                case 249:
                    base = 52;
                    break;
                case 250:
                    base = 57;
                    break;
                case 251:
                    base = 36;
                    break;
                case 252:
                    base = 3;
                    break;
                case 253:
                    base = 202;
                    break;
                case 254:
                    base = 59;
                    break;
                default:
                    base = 25;
                    break;
            }
            int evenKey = (key & 0xff) - base;
            if (evenKey < 0)
            {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - base;
            if (oddKey < 0)
            {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++)
            {
                if (i % 2 == 0)
                {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else
                {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }
}
