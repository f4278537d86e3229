package app.widget;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Path;

/**
 * A Path holding a reference to a selection model.
 */
class DevicePath extends Path {
    final SelectionModel element;

    DevicePath(SelectionModel element, Device device) {
        super(device);
        this.element = element;
    }
}
