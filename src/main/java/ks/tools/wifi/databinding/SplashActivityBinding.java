/*
 * Keeps the splash_activity views in final fields: a linear layout, two frame layouts, a Lottie
 * animation view and a text view. Each is found by id under the root after PlainBinding has tagged
 * it, and inflate and bind go through DataBindingUtil.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.airbnb.lottie.LottieAnimationView;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for splash_activity.xml. */
public class SplashActivityBinding extends PlainBinding {
    @NonNull
    public final LinearLayout clNormal;
    @NonNull
    public final FrameLayout toplayout;
    @NonNull
    public final FrameLayout bottomlayout;
    @NonNull
    public final LottieAnimationView splashLottieAnim;
    @NonNull
    public final TextView skipView;

    /**
     * Each id must name a view of its field's type; clNormal's, for example, must be a
     * LinearLayout, or a ClassCastException follows.
     */
    public SplashActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        clNormal = root.findViewById(R.id.cl_normal);
        toplayout = root.findViewById(R.id.toplayout);
        bottomlayout = root.findViewById(R.id.bottomlayout);
        splashLottieAnim = root.findViewById(R.id.splash_lottie_anim);
        skipView = root.findViewById(R.id.skip_view);
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.splash_activity, root, attachToRoot);
    }

    @NonNull
    public static SplashActivityBinding bind(@NonNull View view) {
        // A root already carrying a binding answers that binding, so repeated binds give one
        // instance.
        return DataBindingUtil.bind(view);
    }
}
