/*
 * Shows one news channel as a scrolling feed loaded page by page through NativeCPUManager, whose
 * CPUAdListener callbacks land here. loadAd requests page mPageIndex for mChannelId; onAdLoaded
 * appends the results to bdNrlmADlist and to the adapter in the same order, and the adapter reads
 * rows back from that list by position. Pull-to-refresh and scroll-to-end both advance the same
 * page counter, and refresh first empties both lists. Rows at every fifth position starting from 1
 * may show the head entry of BaiDuNewsFragment's static list instead. initAdListView must run
 * before loadAd, because it creates the manager and the adapter.
 */
package com.hs.tools.main.baidunews;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidquery.AQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.tools.base.BaseFragment2;
import com.tools.lock.adapter.AdBean;
import com.hs.tools.presenter.contract.BaiDuNewsFragmentInterface;
import com.hs.tools.presenter.impl.BaiDuNewsFragmentPresenter;
import com.hs.tools.util.SystemUitls;
import com.tools.lock.view.NativeCPUView1;
import com.library.common.app.NetworkUtils;
import com.tools.analytics.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;
import ks.tools.wifi.api.CPUAdRequest;
import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.MobadsPermissionSettings;
import ks.tools.wifi.api.NativeCPUManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件流fragment
 */
public class BaiDuNewsItemFragment extends BaseFragment2<BaiDuNewsFragmentPresenter> implements BaiDuNewsFragmentInterface, NativeCPUManager.CPUAdListener {

    private NativeCPUManager mCpuManager;
    private MyAdapter2 myAdapter2;
    private View cpuDataContainer;
    private ImageView iv_not_network;
    /**
     * Kept in step with the adapter's data: rows and clicks read it by adapter position, so any
     * change here must be mirrored in the adapter, as refresh and onAdLoaded do.
     */
    private final List<IBasicCPUData> bdNrlmADlist = new ArrayList<>();
    private List<AdBean> allList = new ArrayList<>();
    /**
     * Defaults used until getInstance overwrites them. They live only in fields, so an instance
     * rebuilt by the framework through the no-arg constructor keeps these defaults.
     */
    private int mChannelId = 1022;
    /**
     * Page counter that starts at 1 and is never reset: the first load asks for page 1, the next
     * refresh or load-more asks for page 2, and so on.
     */
    private int mPageIndex=1;
    private String mTitle = "推荐";
    private boolean canGetData = true;


    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bound to the main looper so the 10-second timeout runnable touches the refresh view on the
     * UI thread, stopping the spinner if no load callback has done so.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final long SWIPE_REFRESH_TIMEOUT = 10_000;
    private final Runnable swipeRefreshCancelRunnable = new Runnable() {
        @Override
        public void run() {
            //处理刷新超时
            swipeRefreshLayout.setRefreshing(false);
        }
    };


    private final String YOUR_APP_ID= "YOUR_APP_ID";


    public static BaiDuNewsItemFragment getInstance(int newid, String title) {
        BaiDuNewsItemFragment fragment = new BaiDuNewsItemFragment();
        fragment.mChannelId=newid;
        fragment.mTitle=title;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bai_du_news_item;
    }




    @Override
    protected BaiDuNewsFragmentPresenter createPresenter() {
        return new BaiDuNewsFragmentPresenter( this);
    }

    @Override
    protected void onViewCreated(View view) {
        // Checked first so a recreated view does not register the same instance twice, which
        // EventBus rejects.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        allList.clear();
        initView(view);
    }

    private void initView(View view) {

       initAdListView(view);
       loadAd(mPageIndex);
        swipeRefreshLayout = view.findViewById(R.id.native_swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner is shown for the first load, and the timeout is armed in case no callback
        // arrives; each pull removes and re-posts it, so only one timeout is ever pending.
        swipeRefreshLayout.setRefreshing(true);
        handler.postDelayed(swipeRefreshCancelRunnable, SWIPE_REFRESH_TIMEOUT);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            handler.removeCallbacks(swipeRefreshCancelRunnable);
            handler.postDelayed(swipeRefreshCancelRunnable, SWIPE_REFRESH_TIMEOUT);
            if (NetworkUtils.isConnected()){
                if (cpuDataContainer != null && iv_not_network != null) {
                    cpuDataContainer.setVisibility(View.VISIBLE);
                    iv_not_network.setVisibility(View.GONE);
                }
                // Advances the page and empties both lists and the adapter, so the new page
                // replaces the feed instead of extending it; from page 1, for example, this
                // requests page 2.
                mPageIndex+=1;
                allList.clear();
                bdNrlmADlist.clear();
                myAdapter2.replaceData(new ArrayList<>());
                loadAd(mPageIndex);
            }else {
                // When offline, the spinner stops at once and the no-network image replaces the
                // list.
                swipeRefreshLayout.setRefreshing(false);
                if (cpuDataContainer != null && iv_not_network != null) {
                    cpuDataContainer.setVisibility(View.GONE);
                    iv_not_network.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getGdtTtAd() {
        canGetData = false;
    }

    /**
     * 初始化信息流列表
     */
    private void initAdListView(View view) {
        //获取广告过程中可能用到的权限
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //用户已授予READ_PHONE_STATE
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }

//      初始化信息流相关参数
        cpuDataContainer = view.findViewById(R.id.cpuDataContainer);

        RecyclerView recyclerView = view.findViewById(R.id.native_recycler_view);
        iv_not_network =  view.findViewById(R.id.iv_not_network);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // 创建适配器
        myAdapter2 = new MyAdapter2(recyclerView, null);
        // BaseQuickAdapter treats the null data given to its constructor as an empty list, so rows
        // come only from addData in onAdLoaded.
        recyclerView.setAdapter(myAdapter2);
        //创建NativeCPUManager与CPUAdListener
        mCpuManager = new NativeCPUManager(getActivity(), YOUR_APP_ID, this);

    }

    /**
     * 加载广告的方法
     *
     */
    public void loadAd(int pageIndex) {
        // A new request is built on each call. The Android ID is used as the custom user id, and a
        // fixed literal is used instead when the ID is null or empty.
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();

        String androidId = SystemUitls.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            builder.setCustomUserId("123456789abcdefg");
        } else {
            builder.setCustomUserId(androidId);
        }

//      设置APP下载类广告是否需要通知栏提示
        builder.setDownloadAppConfirmPolicy(1);

//      将请求参数设置到CPUManager中
        mCpuManager.setRequestParameter(builder.build());
        mCpuManager.setRequestTimeoutMillis(10000);

        // Results come back through onAdLoaded or onAdError; a load event is logged for every
        // request, whatever its outcome.
        mCpuManager.loadAd(pageIndex,mChannelId, true);
        AnalyticsUtils.log( "WiFiKey_information_load", "tab", "资讯");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (NetworkUtils.isConnected()) {
                if (cpuDataContainer != null && iv_not_network != null) {
                    cpuDataContainer.setVisibility(View.VISIBLE);
                    iv_not_network.setVisibility(View.GONE);
                    // On show, the current page is reloaded only when nothing has been loaded yet
                    // and the views exist.
                    if (bdNrlmADlist.size() < 1) {
                        loadAd(mPageIndex);
                    }
                }
                getGdtTtAd();
            } else {
                if (cpuDataContainer != null && iv_not_network != null) {
                    cpuDataContainer.setVisibility(View.GONE);
                    iv_not_network.setVisibility(View.VISIBLE);
                }
            }

            if (allList.size() < 1) {
                canGetData = true;
            }
        }
    }


    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // A non-empty page is appended to both lists, and loadMoreComplete lets paging continue; a
        // null or empty page calls loadMoreEnd so the adapter stops asking. The spinner is stopped
        // in both cases.
        if (list != null && list.size()>0) {
            AnalyticsUtils.log( "WiFiKey_information_load_success", "tab", "资讯");
            bdNrlmADlist.addAll(list);
            if (null != myAdapter2) {
                myAdapter2.addData(list);
                myAdapter2.loadMoreComplete();
            }
        }else {
            if (null != myAdapter2) {
                myAdapter2.loadMoreEnd();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onAdError(String msg, int code) {
        //广告加载失败
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAdStatusChanged(String downloadApplicationPackage) {
        if (TextUtils.isEmpty(downloadApplicationPackage) || bdNrlmADlist == null) {
            return;
        }
        // 下载类广告的状态发生变更，通过downloadApplicationPackage判断是否为自己监听的广告
        for (int i = 0, size = bdNrlmADlist.size(); i < size; i++) {
            IBasicCPUData info = bdNrlmADlist.get(i);
            if (info == null) {
                continue;
            }
            if (!info.isNeedDownloadApp() || !downloadApplicationPackage.equals(info.getAppPackageName())) {
                continue;
            }
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        //Video download success
    }

    @Override
    public void onVideoDownloadFailed() {
        //Video download failed
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        allList.clear();
        if (null != EventBus.getDefault()) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * 不喜欢listener
     */
    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }

    private static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

/**
 * Inner, not static, so it can read the fragment's lists and call loadAd; it is its own load-more
 * listener, attached to the recycler view in the constructor.
 */
private class MyAdapter2 extends BaseQuickAdapter<IBasicCPUData, ViewHolder> implements BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * One AQuery built from the host activity is shared by every row view.
     */
    AQuery aq = new AQuery(getActivity());

        public MyAdapter2(RecyclerView recyclerView,List<IBasicCPUData> data) {
            super(R.layout.feed_native_listview_item,data);
            setOnLoadMoreListener(this,recyclerView);
        }

        @Override
        protected void convert(ViewHolder helper, IBasicCPUData item) {
            AdBean bean = new AdBean();

            // Rows are read from bdNrlmADlist by adapter position, not from item; a position past
            // the end of that list leaves the row unbound.
            if (helper.getAdapterPosition() >= bdNrlmADlist.size()) {
                return;
            }
            IBasicCPUData adItem  = bdNrlmADlist.get(helper.getAdapterPosition());
            NativeCPUView1 nativeCPUView = new NativeCPUView1(getActivity());
            if (nativeCPUView.getParent() != null) {
                ((ViewGroup) nativeCPUView.getParent()).removeView(nativeCPUView);
            }

            // Positions 1, 6, 11 and so on (position % 5 == 1) take and remove the head of the
            // shared static list when it has entries, so each shared entry is shown once. Other
            // rows, and these rows when the list is empty, wrap this row's own data as type 1.
            if ((helper.getAdapterPosition()%5==1)&&(BaiDuNewsFragment.getAllList().size()>0)){
                bean = BaiDuNewsFragment.getAllList().get(0);
                BaiDuNewsFragment.delete();
            }else {
                if (BaiDuNewsFragment.getAllList().size()<1){
                    BaiDuNewsFragment.getGdtTtAd(getActivity());
                    bean.setType(1);
                    bean.setBasicCPUData(adItem);
                }else {
                    bean.setType(1);
                    bean.setBasicCPUData(adItem);
                }
            }

            nativeCPUView.setItemData(bean, aq, getActivity(), helper.getAdapterPosition());
            if (allList.size()>0){
                allList.remove(0);
            }
            ((ViewGroup) helper.itemView).removeAllViews();
            ((ViewGroup) helper.itemView).addView(nativeCPUView);
            // The row's old children were removed just above, so a recycled holder does not stack
            // views. The impression is then reported for this position's data, even when a shared
            // entry was shown.
            adItem.onImpression(helper.itemView);
            // The position is read at click time, not at bind time, so the click goes to the data
            // now at that row.
            helper.itemView.setOnClickListener((View v) -> {
                // 处理广告点击
                bdNrlmADlist.get(helper.getAdapterPosition()).handleClick(v);
            });
        }

    @Override
    public void onLoadMoreRequested() {
        // Shares the counter with refresh: from page 1, a load-more asks for page 2 and a later
        // refresh asks for page 3.
        loadAd(++mPageIndex);
    }
}

}
