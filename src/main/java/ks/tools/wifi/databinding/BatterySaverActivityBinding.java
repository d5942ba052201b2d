/*
 * Keeps the toolbar and the frame container of battery_saver_activity, looked up by id when the
 * binding is built; inflate and bind hand the work to DataBindingUtil.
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

/** Written by hand in place of the class the data binding compiler makes for battery_saver_activity.xml. */
public class BatterySaverActivityBinding extends PlainBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout flContainer;

    public BatterySaverActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        flContainer = root.findViewById(R.id.fl_container);
    }

    @NonNull
    public static BatterySaverActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout is attached into root only when attachToRoot is true. Either way, the binding
        // of the inflated layout comes back, cast to this class.
        return DataBindingUtil.inflate(inflater, R.layout.battery_saver_activity, root, attachToRoot);
    }

    @NonNull
    public static BatterySaverActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
