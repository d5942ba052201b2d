/*
 * Holds the Lottie animation view, two text views and an image of general_transition_fragment,
 * each found once by id under the tagged root; inflate and bind reach the instance through
 * DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.airbnb.lottie.LottieAnimationView;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for general_transition_fragment.xml. */
public class GeneralTransitionFragmentBinding extends PlainBinding {
    @NonNull
    public final LottieAnimationView generalTransitionAnim;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvDesc2;
    @NonNull
    public final ImageView ivGeneralTransitionTick1;

    /**
     * The Lottie field is typed to the library class, so its id must name that kind of view, or
     * the assignment throws a ClassCastException.
     */
    public GeneralTransitionFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        generalTransitionAnim = root.findViewById(R.id.general_transition_anim);
        tvDesc = root.findViewById(R.id.tv_desc);
        tvDesc2 = root.findViewById(R.id.tv_desc2);
        ivGeneralTransitionTick1 = root.findViewById(R.id.iv_general_transition_tick1);
    }

    @NonNull
    public static GeneralTransitionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.general_transition_fragment, root, attachToRoot);
    }

    @NonNull
    public static GeneralTransitionFragmentBinding bind(@NonNull View view) {
        // A root already tagged by PlainBinding gives back its existing binding instead of a new
        // one.
        return DataBindingUtil.bind(view);
    }
}
