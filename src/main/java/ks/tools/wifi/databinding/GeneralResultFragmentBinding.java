/*
 * Gives final fields for the refresh layout, the nested scroll view, two RecyclerViews and an
 * image of general_result_fragment, found by id under root after PlainBinding tags it. Inflate and
 * bind obtain the instance through DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for general_result_fragment.xml. */
public class GeneralResultFragmentBinding extends PlainBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final NestedScrollView nsvResult;
    @NonNull
    public final RecyclerView rvGeneralResult;
    @NonNull
    public final RecyclerView nativeRecyclerView;
    @NonNull
    public final ImageView ivHappy;

    /**
     * Every lookup searches the whole tree under root, so a view nested inside the scroll or
     * refresh layout is still found.
     */
    public GeneralResultFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        nsvResult = root.findViewById(R.id.nsv_result);
        rvGeneralResult = root.findViewById(R.id.rv_general_result);
        nativeRecyclerView = root.findViewById(R.id.native_recycler_view);
        ivHappy = root.findViewById(R.id.iv_happy);
    }

    @NonNull
    public static GeneralResultFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout joins root. The answer is still this layout's
        // binding, cast here to GeneralResultFragmentBinding.
        return DataBindingUtil.inflate(inflater, R.layout.general_result_fragment, root, attachToRoot);
    }

    @NonNull
    public static GeneralResultFragmentBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
