package app.widget;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Path;

/**
 * A Path holding a reference to a selection model.
 */
class DevicePath extends Path {
    final SelectionModel model;

    DevicePath(SelectionModel model, Device device) {
        super(device);
        this.model = model;
    }
}
