package app.diagram.export.watermark;

import app.diagnostics.CommonMessages;

/**
 * Where the image of the watermark lies relative to its text.
 */
public enum ImagePosition
{
    ABOVE(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionAbove),
    BELOW(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionBelow),
    LEFT(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionLeft),
    RIGHT(CommonMessages.ExportDiagramWatermarkWizardPage_imagePositionRight);

    private final String label;

    ImagePosition(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * @return true if the image lies above or below the text, so that it is aligned left, centre or right;
     *         false if it lies beside the text and is aligned top, middle or bottom
     */
    public boolean allowsHorizontalAlignment()
    {
        return this == ABOVE || this == BELOW;
    }

    /**
     * @param label a label of {@link #getLabel()}
     * @return the position of the label, or null if no position has it
     */
    public static ImagePosition fromLabel(String label)
    {
        for (ImagePosition position : values())
        {
            if (position.label.equals(label))
            {
                return position;
            }
        }
        return null;
    }
}
