package app.diagram.export.watermark;

import java.util.function.Supplier;

import org.eclipse.draw2d.Graphics;

public interface GraphicsSupplier
        extends Supplier<Graphics> {
    void release();
}
