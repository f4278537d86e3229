package app.diagram.export.watermark;

import app.diagnostics.ColorCache;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The watermark chosen on the export page: text with its font, size and colour, an image placed beside the
 * text, a single place on the page (one of nine cells) or tiles with their spacing, rotation and opacity.
 * Kept in the page's dialog settings section.
 */
public class WatermarkSettings
{
    private boolean watermarkEnabled;
    private boolean imageEnabled;
    private boolean tiled;
    private String text = "";
    private final TextSettings textStyle = new TextSettings();
    private final ImageSettings image = new ImageSettings();
    /** Cell of a single watermark, row by row from the top left; 4 is the centre. */
    private int positionIndex = 4;
    private int horizontalSpacing = 10;
    private int verticalSpacing = 10;
    /** Rotation in degrees, -135 to 135. */
    private double rotation;
    /** Opacity in percent. */
    private int opacity = 10;

    public boolean isWatermarkEnabled()
    {
        return watermarkEnabled;
    }

    public void setWatermarkEnabled(boolean watermarkEnabled)
    {
        this.watermarkEnabled = watermarkEnabled;
    }

    public boolean isImageEnabled()
    {
        return imageEnabled;
    }

    public void setImageEnabled(boolean imageEnabled)
    {
        this.imageEnabled = imageEnabled;
    }

    public boolean isTiled()
    {
        return tiled;
    }

    public void setTiled(boolean tiled)
    {
        this.tiled = tiled;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public TextSettings getTextStyle()
    {
        return textStyle;
    }

    public ImageSettings getImage()
    {
        return image;
    }

    public int getPositionIndex()
    {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex)
    {
        this.positionIndex = positionIndex;
    }

    public int getHorizontalSpacing()
    {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing)
    {
        this.horizontalSpacing = horizontalSpacing;
    }

    public int getVerticalSpacing()
    {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing)
    {
        this.verticalSpacing = verticalSpacing;
    }

    public double getRotation()
    {
        return rotation;
    }

    public void setRotation(double rotation)
    {
        this.rotation = rotation;
    }

    public int getOpacity()
    {
        return opacity;
    }

    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    /**
     * Reads the settings kept in the section; what it does not hold keeps its default (the font is then the
     * display's system font).
     */
    public void load(Display display, IDialogSettings section)
    {
        watermarkEnabled = section.getBoolean("enabled");
        imageEnabled = section.getBoolean("imageEnabled");
        tiled = section.getBoolean("tiled");
        text = get(section, "text", text);
        textStyle.fontName = get(section, "fontName", display.getSystemFont().getFontData()[0].getName());
        textStyle.fontSize = get(section, "fontSize", textStyle.fontSize);
        RGB rgb = textStyle.color.getRGB();
        textStyle.color = ColorCache.getColor(new RGB(get(section, "red", rgb.red), get(section, "green", rgb.green),
                get(section, "blue", rgb.blue)));
        image.path = get(section, "imagePath", image.path);
        image.position = ImagePosition.valueOf(get(section, "imagePosition", image.position.name()));
        image.horizontalAlignment = get(section, "horizontalAlignment", image.horizontalAlignment);
        image.verticalAlignment = get(section, "verticalAlignment", image.verticalAlignment);
        positionIndex = get(section, "position", positionIndex);
        horizontalSpacing = get(section, "horizontalSpacing", horizontalSpacing);
        verticalSpacing = get(section, "verticalSpacing", verticalSpacing);
        rotation = section.get("rotation") == null ? rotation : section.getDouble("rotation");
        opacity = get(section, "opacity", opacity);
    }

    public void save(IDialogSettings section)
    {
        section.put("enabled", watermarkEnabled);
        section.put("imageEnabled", imageEnabled);
        section.put("tiled", tiled);
        section.put("text", text);
        section.put("fontName", textStyle.fontName);
        section.put("fontSize", textStyle.fontSize);
        RGB rgb = textStyle.color.getRGB();
        section.put("red", rgb.red);
        section.put("green", rgb.green);
        section.put("blue", rgb.blue);
        section.put("imagePath", image.path);
        section.put("imagePosition", image.position.name());
        section.put("horizontalAlignment", image.horizontalAlignment);
        section.put("verticalAlignment", image.verticalAlignment);
        section.put("position", positionIndex);
        section.put("horizontalSpacing", horizontalSpacing);
        section.put("verticalSpacing", verticalSpacing);
        section.put("rotation", rotation);
        section.put("opacity", opacity);
    }

    private static String get(IDialogSettings section, String key, String defaultValue)
    {
        String value = section.get(key);
        return value == null ? defaultValue : value;
    }

    private static int get(IDialogSettings section, String key, int defaultValue)
    {
        return section.get(key) == null ? defaultValue : section.getInt(key);
    }

    /**
     * Font and colour of the watermark text.
     */
    public static class TextSettings
    {
        private String fontName;
        private int fontSize = 36;
        private Color color = new Color(128, 128, 128);

        /**
         * @return the font's name; null until the settings are loaded or a font is chosen
         */
        public String getFontName()
        {
            return fontName;
        }

        public void setFontName(String fontName)
        {
            this.fontName = fontName;
        }

        public int getFontSize()
        {
            return fontSize;
        }

        public void setFontSize(int fontSize)
        {
            this.fontSize = fontSize;
        }

        public Color getColor()
        {
            return color;
        }

        public void setColor(Color color)
        {
            this.color = color;
        }
    }

    /**
     * The image of the watermark and its place beside the text.
     */
    public static class ImageSettings
    {
        private String path = "";
        private ImagePosition position = ImagePosition.ABOVE;
        /** PositionConstants LEFT, CENTER or RIGHT; used when the position allows horizontal alignment. */
        private int horizontalAlignment = PositionConstants.CENTER;
        /** PositionConstants TOP, MIDDLE or BOTTOM; used when the image lies beside the text. */
        private int verticalAlignment = PositionConstants.MIDDLE;

        public String getPath()
        {
            return path;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public ImagePosition getPosition()
        {
            return position;
        }

        public String getPositionName()
        {
            return position.getLabel();
        }

        /**
         * @param positionName the label of an {@link ImagePosition}; another text leaves the position as it is
         */
        public void setPositionName(String positionName)
        {
            ImagePosition named = ImagePosition.fromLabel(positionName);
            position = named == null ? position : named;
        }

        public int getHorizontalAlignment()
        {
            return horizontalAlignment;
        }

        public void setHorizontalAlignment(int horizontalAlignment)
        {
            this.horizontalAlignment = horizontalAlignment;
        }

        public int getVerticalAlignment()
        {
            return verticalAlignment;
        }

        public void setVerticalAlignment(int verticalAlignment)
        {
            this.verticalAlignment = verticalAlignment;
        }

        /**
         * @return the anchor of the painted figure: the position with the alignment that it allows
         */
        public LabelAnchor getAnchor()
        {
            String key = position.name().toLowerCase();
            switch (position.allowsHorizontalAlignment() ? horizontalAlignment : verticalAlignment)
            {
                case PositionConstants.LEFT:
                    return LabelAnchor.fromKey(key + ".left");
                case PositionConstants.RIGHT:
                    return LabelAnchor.fromKey(key + ".right");
                case PositionConstants.TOP:
                    return LabelAnchor.fromKey(key + ".top");
                case PositionConstants.BOTTOM:
                    return LabelAnchor.fromKey(key + ".bottom");
                default:
                    return LabelAnchor.fromKey(key);
            }
        }
    }
}
