/*
 * Keeps four text views of fragment_mine in final fields, each found by id under the root once the
 * base class has tagged it; inflate and bind go through DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for fragment_mine.xml. */
public class FragmentMineBinding extends PlainBinding {
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView mineSetting;
    @NonNull
    public final TextView mineFeedback;
    @NonNull
    public final TextView mineShare;

    public FragmentMineBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        tvDay = root.findViewById(R.id.tv_day);
        mineSetting = root.findViewById(R.id.mine_setting);
        mineFeedback = root.findViewById(R.id.mine_feedback);
        mineShare = root.findViewById(R.id.mine_share);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params, and the returned view is
        // not yet inside root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_mine, root, attachToRoot);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View view) {
        // Repeated binds on the same root answer the instance already tagged there.
        return DataBindingUtil.bind(view);
    }
}
