/*
 * Builds a resizable dialog that lists bundle groups in a three-column grid of name, version and
 * provider inside a vertically scrolling area. getBundleGroupData collects the groups of every
 * bundle group provider. When that yields none, it wraps each bundle known to the runtime bundle's
 * context in the private BundleGroup adapter instead. The array is sorted by name before one row
 * of labels is made per entry. Each provider label gets an accessible listener, and the scroller
 * gets a ResizeAdapter; both are given this dialog.
 */
package app.ui.actions;

import app.diagnostics.CommonMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IBundleGroup;
import org.eclipse.core.runtime.IBundleGroupProvider;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.about.AboutBundleGroupData;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * The about dialog: lists the installed bundle groups with their versions and providers.
 * Where no bundle group provider is installed, each installed bundle is shown as a group.
 *
 **/
class AboutDialog extends Dialog {

    AboutDialog(Shell parentShell) {
        super(parentShell);
        // Adds SWT.RESIZE to the inherited shell style so the user can enlarge the list.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(CommonMessages.AboutDialog_title);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        var area = (Composite) super.createDialogArea(parent);
        var scroller = new ScrolledComposite(area, SWT.V_SCROLL | SWT.BORDER);
        // Expanding in both directions makes the content fill the scroller's viewport whenever the
        // viewport is larger than the content.
        scroller.setExpandHorizontal(true);
        scroller.setExpandVertical(true);
        // Starts the scroller at 760 by 360 pixels; grabbing both ways lets it take any extra
        // space when the dialog is resized.
        GridDataFactory.fillDefaults().grab(true, true).hint(760, 360).applyTo(scroller);
        var composite = new Composite(scroller, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        for (var data : getBundleGroupData()) {
            new Label(composite, SWT.NONE).setText(data.getName());
            new Label(composite, SWT.NONE).setText(data.getVersion());
            var provider = new Label(composite, SWT.NONE);
            provider.setText(data.getProviderName());
            // The listener gets the dialog and this row's group data.
            provider.getAccessible().addAccessibleListener(new ProviderNameAccessible(this, data));
        }
        scroller.setContent(composite);
        // A fresh one-element boolean array is passed as mutable state that only this adapter
        // sees.
        scroller.addControlListener(new ResizeAdapter(this, new boolean[1], composite, scroller));
        return area;
    }

    /**
     * The data of the installed bundle groups, sorted by name.
     */
    AboutBundleGroupData[] getBundleGroupData() {
        List<AboutBundleGroupData> groups = new ArrayList<>();
        for (IBundleGroupProvider provider : Platform.getBundleGroupProviders())
            for (IBundleGroup group : provider.getBundleGroups())
                groups.add(new AboutBundleGroupData(group));
        // The fallback runs whenever no provider returned a group, whether there are no providers
        // or only empty ones.
        if (groups.isEmpty())
            for (Bundle bundle : Platform.getBundle(Platform.PI_RUNTIME).getBundleContext().getBundles())
                groups.add(new AboutBundleGroupData(new BundleGroup(bundle)));
        var data = groups.toArray(new AboutBundleGroupData[0]);
        // Sorts the array in place; the same array is returned.
        AboutBundleGroupData.sortByName(false, data);
        return data;
    }

    /**
     * One installed bundle seen as a bundle group.
     */
    private static class BundleGroup implements IBundleGroup {
        private final Bundle bundle;

        BundleGroup(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public String getIdentifier() {
            return bundle.getSymbolicName();
        }

        @Override
        public String getName() {
            var name = bundle.getHeaders().get(Constants.BUNDLE_NAME);
            // Falls back to the symbolic name when the bundle has no Bundle-Name header.
            return name != null ? name : bundle.getSymbolicName();
        }

        @Override
        public String getVersion() {
            return bundle.getVersion().toString();
        }

        @Override
        public String getDescription() {
            // May return null when the bundle has no Bundle-Description header.
            return bundle.getHeaders().get(Constants.BUNDLE_DESCRIPTION);
        }

        @Override
        public String getProviderName() {
            var vendor = bundle.getHeaders().get(Constants.BUNDLE_VENDOR);
            // Returns an empty string rather than null because the result becomes the text of a
            // provider Label, and SWT labels reject null text.
            return vendor != null ? vendor : "";
        }

        @Override
        public String getProperty(String key) {
            // The adapter has no properties, so every key gives null.
            return null;
        }

        @Override
        public Bundle[] getBundles() {
            // Each adapter holds exactly one bundle.
            return new Bundle[] { bundle };
        }
    }
}
