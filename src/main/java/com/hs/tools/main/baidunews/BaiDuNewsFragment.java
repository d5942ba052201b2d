/*
 * Hosts a tabbed news screen: a fixed list of channel id and title pairs becomes one
 * BaiDuNewsItemFragment page each, in a ViewPager that the TabLayout follows. onViewCreated fills
 * titleList before initView, which builds the pages from it. While visible, the fragment times the
 * stay and logs it in seconds when hidden, and on each show it swaps a no-network image against
 * the content. A static AdBean list is shared with every item page's adapter, which reads and
 * removes its head entry.
 */
package com.hs.tools.main.baidunews;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hs.tools.adapter.BaiDuNewsAdapter;
import com.hs.tools.base.BaseFragment2;
import com.tools.lock.adapter.AdBean;
import com.hs.tools.bean.BaiDuNewsBean;
import com.hs.tools.presenter.contract.BaiDuNewsFragmentInterface;
import com.hs.tools.presenter.impl.BaiDuNewsFragmentPresenter;
import com.hs.tools.util.StatusBarUtil;
import com.library.common.app.NetworkUtils;
import com.tools.analytics.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;

import org.greenrobot.eventbus.EventBus;

public class BaiDuNewsFragment extends BaseFragment2<BaiDuNewsFragmentPresenter> implements BaiDuNewsFragmentInterface {
    public static final String TAG = "BaiDuNewsFragment";
    private TabLayout tl_news;
    private ViewPager vp_news;
    private ImageView iv_not_network;
    private LinearLayout cpuDataContainer;
    private List<BaiDuNewsBean> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Start of the current visible period in milliseconds; 0 means no period is being timed, so a
     * hide without a preceding show logs nothing.
     */
    private long startTime = 0;
    /**
     * Static, so one list is shared by all instances and by the item pages; it is emptied in
     * onViewCreated and onDestroy and consumed from index 0 through delete.
     */
    private static List<AdBean> allList = new ArrayList<>();
    public static BaiDuNewsFragment newInstance(String from) {
        return new BaiDuNewsFragment();
    }

    private static String getClassName() {
        return BaiDuNewsFragment.class.getSimpleName();
    }

    @Override
    protected BaiDuNewsFragmentPresenter createPresenter() {
        return new BaiDuNewsFragmentPresenter( this);
    }


    @Override
    protected void onViewCreated(View view) {
        // Registration is checked first because this method can run again for a new view while the
        // instance stays registered, and EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        AnalyticsUtils.form2Ref( "WiFiKey_news_page" , "WiFiKey_main_page");
        startTime = System.currentTimeMillis();
        initTitleData();
        allList.clear();

            getGdtTtAd(getActivity());
        initView(view);
    }

    private void initView(View view) {
        tl_news = view.findViewById(R.id.tl_news);
        vp_news = view.findViewById(R.id.vp_news);
        iv_not_network = view.findViewById(R.id.iv_not_network);
        cpuDataContainer = view.findViewById(R.id.cpuDataContainer);
        // Cleared before rebuilding so a recreated view does not get a second set of pages; one
        // page and one tab are added for each titleList entry, in order.
        fragmentList.clear();
        for (BaiDuNewsBean baiDuNewsBean:
             titleList) {
            fragmentList.add(BaiDuNewsItemFragment.getInstance(baiDuNewsBean.getNewsId(),baiDuNewsBean.getTitle()));
            tl_news.addTab(tl_news.newTab().setText(baiDuNewsBean.getTitle()));
        }
        BaiDuNewsAdapter baiDuNewsAdapter = new BaiDuNewsAdapter(getActivity().getSupportFragmentManager(),titleList,fragmentList);
        vp_news.setAdapter(baiDuNewsAdapter);
        tl_news.setupWithViewPager(vp_news);
    }




    private void initTitleData() {
        titleList.clear();
        titleList.add(new BaiDuNewsBean(1022,"推荐"));
        titleList.add(new BaiDuNewsBean(1080,"本地"));
        titleList.add(new BaiDuNewsBean(1081,"热点"));
        titleList.add(new BaiDuNewsBean(1057,"小视频"));
        titleList.add(new BaiDuNewsBean(1025,"搞笑"));
        titleList.add(new BaiDuNewsBean(1034,"女人"));
        titleList.add(new BaiDuNewsBean(1012,"军事"));
        titleList.add(new BaiDuNewsBean(1043,"健康"));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            StatusBarUtil.darkMode(getActivity(), false);
            if (startTime > 0) {
                // Whole seconds by integer division: hiding 65,400 ms after startTime gives 65,
                // while anything under 1,000 ms gives 0 and is not logged; startTime is then reset
                // so the period is counted once.
                int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (time > 0) {
                    AnalyticsUtils.log( "tt_2", "NewsStayTime", String.valueOf(time));
                }
                startTime = 0;
            }
        } else {
            AnalyticsUtils.form2Ref( "WiFiKey_news_page" , "WiFiKey_main_page");
            startTime = System.currentTimeMillis();
            StatusBarUtil.darkMode(getActivity(), true);
            // The views are null until initView runs, so the check skips the swap on an early
            // call; both views are assigned together in initView.
            if (NetworkUtils.isConnected()) {
                if (iv_not_network != null) {
                    iv_not_network.setVisibility(View.GONE);
                    cpuDataContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (iv_not_network != null) {
                    iv_not_network.setVisibility(View.VISIBLE);
                    cpuDataContainer.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        titleList.clear();
        allList.clear();
        if (null != EventBus.getDefault()) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public static void delete (){
        // Removes the head entry; the item adapter calls this only after checking that the list is
        // not empty.
        allList.remove(0);

    }

    /**
     * Returns the live shared list itself, so a change made through it is seen by every page.
     */
    public static List<AdBean> getAllList() {
        return allList;
    }

    public static void getGdtTtAd(Activity activity) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bai_du_news;
    }
}
