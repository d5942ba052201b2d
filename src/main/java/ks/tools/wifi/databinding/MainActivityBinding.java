/*
 * Keeps the frame container and the bottom navigation bar of main_activity, found by id when the
 * binding is built; inflate and bind go through DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for main_activity.xml. */
public class MainActivityBinding extends PlainBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final BottomNavigationView bottomView;

    public MainActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        frameContainer = root.findViewById(R.id.frameContainer);
        // bottom_view must name a BottomNavigationView in the layout, or the typed assignment
        // throws a ClassCastException.
        bottomView = root.findViewById(R.id.bottom_view);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Answers the binding for the inflated main_activity layout, cast here to this class.
        return DataBindingUtil.inflate(inflater, R.layout.main_activity, root, attachToRoot);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
