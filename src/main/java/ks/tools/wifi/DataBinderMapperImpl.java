/*
 * Maps a layout resource id to its binding class for the data-binding runtime, with one branch per
 * layout, each building the binding from the inflated root view. Only single-root layouts are
 * handled. The array form, tag lookup and BR names give null or 0. A new data-binding layout needs
 * its own branch here, or this mapper returns null for it.
 */
package ks.tools.wifi;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ks.tools.wifi.databinding.AboutusActivityBinding;
import ks.tools.wifi.databinding.BatterySaverActivityBinding;
import ks.tools.wifi.databinding.BoostActivityBinding;
import ks.tools.wifi.databinding.CleanActivityBinding;
import ks.tools.wifi.databinding.CpuCoolerActivityBinding;
import ks.tools.wifi.databinding.FragmentMineBinding;
import ks.tools.wifi.databinding.GeneralResultFragmentBinding;
import ks.tools.wifi.databinding.GeneralTransitionFragmentBinding;
import ks.tools.wifi.databinding.MainActivityBinding;
import ks.tools.wifi.databinding.SplashActivityBinding;

/** Written by hand in place of the app's generated mapper: layout id to binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Resource ids are unique ints, so each id matches at most one branch and the order of
        // checks does not matter.
        if (layoutId == R.layout.aboutus_activity) {
            // component is passed on unchanged, null included.
            return new AboutusActivityBinding(component, view);
        }
        if (layoutId == R.layout.splash_activity) {
            return new SplashActivityBinding(component, view);
        }
        if (layoutId == R.layout.clean_activity) {
            return new CleanActivityBinding(component, view);
        }
        if (layoutId == R.layout.boost_activity) {
            return new BoostActivityBinding(component, view);
        }
        if (layoutId == R.layout.cpu_cooler_activity) {
            return new CpuCoolerActivityBinding(component, view);
        }
        if (layoutId == R.layout.battery_saver_activity) {
            return new BatterySaverActivityBinding(component, view);
        }
        if (layoutId == R.layout.fragment_mine) {
            return new FragmentMineBinding(component, view);
        }
        if (layoutId == R.layout.main_activity) {
            return new MainActivityBinding(component, view);
        }
        if (layoutId == R.layout.general_result_fragment) {
            return new GeneralResultFragmentBinding(component, view);
        }
        if (layoutId == R.layout.general_transition_fragment) {
            return new GeneralTransitionFragmentBinding(component, view);
        }
        // Any other layout id, including 0, falls through to null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts are not mapped, so every call here gets null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0, which is never a valid resource id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id is given a name here.
        return null;
    }
}
