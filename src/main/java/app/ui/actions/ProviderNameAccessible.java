/*
 * Supplies one bundle group's provider name as the accessible name of an about-dialog control,
 * reading it from the bundle data whenever that name is requested.
 */
package app.ui.actions;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.ui.internal.about.AboutBundleGroupData;

class ProviderNameAccessible extends AccessibleAdapter {

    final AboutDialog dialog;
    private final AboutBundleGroupData bundleData;

    ProviderNameAccessible(AboutDialog dialog, AboutBundleGroupData bundleData) {
        this.dialog = dialog;
        this.bundleData = bundleData;
    }

    @Override
    public void getName(AccessibleEvent e) {
        e.result = bundleData.getProviderName();
    }
}
