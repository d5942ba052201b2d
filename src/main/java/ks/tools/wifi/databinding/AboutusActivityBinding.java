/*
 * Finds the toolbar and six text views of the aboutus_activity layout once, in the constructor,
 * and keeps them in final fields. The static inflate and bind methods go through DataBindingUtil,
 * which builds the instance or finds an existing one.
 */
package ks.tools.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import ks.tools.wifi.R;

/** Written by hand in place of the class the data binding compiler makes for aboutus_activity.xml. */
public class AboutusActivityBinding extends PlainBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView aboutusAppVersion;
    @NonNull
    public final TextView clickToChannel;
    @NonNull
    public final TextView aboutChannel;
    @NonNull
    public final TextView aboutOaid;
    @NonNull
    public final TextView tvService;
    @NonNull
    public final TextView tvPrivacy;

    /**
     * PlainBinding's constructor runs first and tags root. findViewById then searches the whole
     * tree under root and answers null for any id the layout lacks.
     */
    public AboutusActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        aboutusAppVersion = root.findViewById(R.id.aboutus_app_version);
        clickToChannel = root.findViewById(R.id.click_to_channel);
        aboutChannel = root.findViewById(R.id.about_channel);
        aboutOaid = root.findViewById(R.id.about_oaid);
        tvService = root.findViewById(R.id.tv_service);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
    }

    @NonNull
    public static AboutusActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.aboutus_activity, root, attachToRoot);
    }

    @NonNull
    public static AboutusActivityBinding bind(@NonNull View view) {
        // When the view already carries a binding, DataBindingUtil answers that one, so repeated
        // binds on one root share an instance.
        return DataBindingUtil.bind(view);
    }
}
