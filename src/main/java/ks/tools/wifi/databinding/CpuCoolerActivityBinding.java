/*
 * Wraps the toolbar and frame container of the cpu_cooler_activity layout, found by id under the
 * root view when the binding is made; static inflate and bind reach it through DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for cpu_cooler_activity.xml. */
public class CpuCoolerActivityBinding extends PlainBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout flContainer;

    public CpuCoolerActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        // Lookups run once here, so later changes to the view tree do not reach these final
        // fields.
        toolbar = root.findViewById(R.id.toolbar);
        flContainer = root.findViewById(R.id.fl_container);
    }

    @NonNull
    public static CpuCoolerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.cpu_cooler_activity, root, attachToRoot);
    }

    @NonNull
    public static CpuCoolerActivityBinding bind(@NonNull View view) {
        // Answers the existing binding when PlainBinding has already tagged this root, rather than
        // building a second one.
        return DataBindingUtil.bind(view);
    }
}
