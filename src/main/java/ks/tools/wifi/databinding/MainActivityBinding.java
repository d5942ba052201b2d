package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for main_activity.xml. */
public class MainActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final BottomNavigationView bottomView;

    public MainActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        frameContainer = root.findViewById(R.id.frameContainer);
        bottomView = root.findViewById(R.id.bottom_view);
        setRootTag(root);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.main_activity, root, attachToRoot);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
