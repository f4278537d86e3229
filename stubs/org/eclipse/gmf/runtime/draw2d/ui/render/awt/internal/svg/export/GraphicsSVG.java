/*
 * Stand-in for GMF's GraphicsSVG (GMF is not served): the Draw2d Graphics adaptor over a Batik SVGGraphics2D
 * whose SVG canvas is the given view port.
 */
package org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.svg.export;

import java.awt.Dimension;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.ImageHandlerBase64Encoder;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.render.awt.internal.graphics.GraphicsToGraphics2DAdaptor;

public class GraphicsSVG extends GraphicsToGraphics2DAdaptor {

    public GraphicsSVG(final Rectangle viewPort) {
        super(createSVGGraphics2D(viewPort), viewPort);
    }

    private static SVGGraphics2D createSVGGraphics2D(final Rectangle viewPort) {
        final var document = GenericDOMImplementation.getDOMImplementation()
                .createDocument("http://www.w3.org/2000/svg", "svg", null);
        final SVGGeneratorContext context = SVGGeneratorContext.createDefault(document);
        // images are embedded as PNG data written by the JDK's image writer
        context.setImageHandler(new ImageHandlerBase64Encoder() {
            @Override
            public void encodeImage(final RenderedImage image, final OutputStream out) throws SVGGraphics2DIOException {
                try {
                    ImageIO.write(image, "png", out);
                } catch (final IOException e) {
                    throw new SVGGraphics2DIOException(e);
                }
            }
        });
        final SVGGraphics2D graphics = new SVGGraphics2D(context, false);
        graphics.setSVGCanvasSize(new Dimension(viewPort.width, viewPort.height));
        return graphics;
    }

    public SVGGraphics2D getSVGGraphics2D() {
        return (SVGGraphics2D) getGraphics2D();
    }
}
