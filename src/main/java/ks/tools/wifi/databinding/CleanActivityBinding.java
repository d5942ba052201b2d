/*
 * Gives typed access to the toolbar and frame container of clean_activity. The constructor finds
 * them by id, and inflate or bind obtain the instance from DataBindingUtil.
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

/** Written by hand in place of the class the data binding compiler makes for clean_activity.xml. */
public class CleanActivityBinding extends PlainBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout flContainer;

    public CleanActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Must come first, as Java requires, and it tags root with this binding before the fields
        // are set.
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        flContainer = root.findViewById(R.id.fl_container);
    }

    @NonNull
    public static CleanActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a null root the layout is inflated without a parent, so attachToRoot has nothing to
        // attach to.
        return DataBindingUtil.inflate(inflater, R.layout.clean_activity, root, attachToRoot);
    }

    @NonNull
    public static CleanActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
