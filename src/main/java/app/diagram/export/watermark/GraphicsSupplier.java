package app.diagram.export.watermark;

import java.util.function.Supplier;

import org.eclipse.draw2d.Graphics;

public interface GraphicsSupplier
        extends Supplier<Graphics> {
    void release();

    /**
     * @return a supplier of the graphics whose release runs the given code
     */
    static GraphicsSupplier of(Graphics graphics, Runnable release) {
        return new GraphicsSupplier() {
            @Override
            public Graphics get() {
                return graphics;
            }

            @Override
            public void release() {
                release.run();
            }
        };
    }
}
