/*
 * Shows one feed item from an IBasicCPUData record: setItemData copies the title, up to three
 * image URLs, the author and a bottom caption into fields, then bindView pushes them into the
 * inflated child views through AQuery. Four sibling rows share the layout and setLLVisiblity
 * decides which are shown; only the content row is ever filled here. The caption is a play count
 * for videos and a relative "time ago" string otherwise. Empty values hide their views, so a
 * rebind with less data leaves no stale text or pictures showing.
 */
package com.tools.lock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.tools.lock.R;
import com.tools.lock.adapter.AdBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ks.tools.wifi.api.IBasicCPUData;

public class NativeCPUView1 extends RelativeLayout {
    private View mContainer;

    private String mTitle;

    private String mBottomFirstText;
    private String mBottomSecondText;

    private String mLeftImageUrl;
    private String mMidImageUrl;
    private String mRightImageUrl;

    private String mType;

    private TextView mTopTextView;

    private ImageView mImageLeft, mImageMid, mImageRight;
    private ImageView mBtnPlayVideo;
    private ImageView mImageSingleBig;
    private TextView mBottomFirstView;
    private TextView mBottomSecondView;
    private ImageView mDislikeButton;

    private LinearLayout ll_neirong;
    private LinearLayout ll_baidu_ad;
    private LinearLayout ll_gdt;
    private LinearLayout ll_csj;
    private FrameLayout fl_gdt;
    private FrameLayout fl_csj;

    /**
     * All durations are in seconds; a month is taken as 30 days and a year as 365, so
     * getTransformedDateString gives approximate ages.
     */
    private final static long TIME_SECOND_MINUTE = 60;
    private final static long TIME_SECOND_HOUR = 60 * 60;
    private final static long TIME_SECOND_DAY = 24 * 60 * 60;
    private final static long TIME_SECOND_MONTH = 30 * 24 * 60 * 60;
    private final static long TIME_SECOND_YEAR = 365 * 24 * 60 * 60;

    public NativeCPUView1(Context context) {
        this(context, null);
    }

    public NativeCPUView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the returned view is this layout itself and every
        // lookup below searches its new children.
        mContainer = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_cpu_view1, this, true);
        mTopTextView = mContainer.findViewById(R.id.top_text_view);
        mImageLeft = mContainer.findViewById(R.id.image_left);
        mImageMid = mContainer.findViewById(R.id.image_mid);
        mImageRight = mContainer.findViewById(R.id.image_right);
        mImageSingleBig = mContainer.findViewById(R.id.image_big_pic);
        mBtnPlayVideo = mContainer.findViewById(R.id.video_play);
        mBottomFirstView = mContainer.findViewById(R.id.bottom_first_text);
        mBottomSecondView = mContainer.findViewById(R.id.bottom_second_text);
        mDislikeButton = mContainer.findViewById(R.id.dislike_icon);

        ll_neirong = mContainer.findViewById(R.id.ll_neirong);
        ll_baidu_ad = mContainer.findViewById(R.id.ll_baidu_ad);
        ll_gdt = mContainer.findViewById(R.id.ll_gdt);
        ll_csj = mContainer.findViewById(R.id.ll_csj);
        fl_gdt = mContainer.findViewById(R.id.fl_gdt);
        fl_csj = mContainer.findViewById(R.id.fl_csj);
    }

    /**
     * 设置不同情况下视图显示
     * @param neirong  内容
     * @param baidu 百度广告
     * @param gdt 优量汇广告
     * @param csj  穿山甲广告
     */
    private void setLLVisiblity(int neirong,int baidu,int gdt,int csj) {
        ll_neirong.setVisibility(neirong);
        ll_baidu_ad.setVisibility(baidu);
        ll_gdt.setVisibility(gdt);
        ll_csj.setVisibility(csj);
    }

    /**
     * With a null AQuery nothing is bound and every view keeps what the previous bind set.
     */
    private void bindView(final AQuery aq) {
        if (aq == null) {
            return;
        }

        final boolean isAd = "ad".equalsIgnoreCase(mType);
        final boolean isVideo = "video".equalsIgnoreCase(mType);
        bindData2View(mTopTextView, aq, mTitle, 1);
        // The three-picture layout is used only when the second and third URLs are both present;
        // the first may still be empty, in which case bindData2View hides just the left image.
        if (!TextUtils.isEmpty(mMidImageUrl) && !TextUtils.isEmpty(mRightImageUrl)) {
            bindData2View(mImageLeft, aq, mLeftImageUrl, 2);
            bindData2View(mImageMid, aq, mMidImageUrl, 2);
            bindData2View(mImageRight, aq, mRightImageUrl, 2);
            mImageSingleBig.setVisibility(View.GONE);
        } else {
            // With fewer than three usable URLs the first one goes to the single large picture and
            // the small ones are hidden; if it is null too, the large picture is hidden as well.
            bindData2View(mImageSingleBig, aq, mLeftImageUrl, 2);
            mImageLeft.setVisibility(View.GONE);
            mImageMid.setVisibility(View.GONE);
            mImageRight.setVisibility(View.GONE);
        }

        // The play overlay depends only on the type being "video", ignoring case, not on whether
        // any picture is shown.
        mBtnPlayVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        bindData2View(mBottomFirstView, aq, mBottomFirstText, 1);
        bindData2View(mBottomSecondView, aq, mBottomSecondText, 1);
    }

    /**
     * Type 1 sets the data as text and type 2 loads it as an image URL; any other type only makes
     * the view visible. Null or empty data always hides the view.
     */
    private void bindData2View(View view, AQuery aq, String data, int type) {
        if (TextUtils.isEmpty(data)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (type == 1) {
                aq.id(view).text(data);
            } else if (type == 2) {
                // AQuery loads the image with memory caching off and file caching on, and hands
                // the bitmap to the callback instead of setting it directly.
                aq.id(view).image(data, false, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        // A later bind may hide this view while the download is still running;
                        // checking visibility keeps the late bitmap out of it.
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the input unchanged when it is in the future, when parsing yields null, or when
     * anything in the try block throws.
     */
    private String getTransformedDateString(String rawDateString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date rawDate = simpleDateFormat.parse(rawDateString);
            if (rawDate == null) {
                return rawDateString;
            }
            long times = rawDate.getTime();
            long now = System.currentTimeMillis();

            if (now < times) {
                return rawDateString;
            }
            // The age in whole seconds, rounded down; each check below picks the largest unit the
            // age has fully reached.
            long diff = (now - times) / 1000;
            if (diff < TIME_SECOND_MINUTE) {
                return "刚刚";
            }
            if (diff < TIME_SECOND_HOUR) {
                long minute = diff / TIME_SECOND_MINUTE;
                return minute + "分钟前";
            }
            // For example an age of 7,500 s is at least an hour but under a day, so this gives
            // 7500 / 3600 = 2 and returns "2小时前".
            if (diff < TIME_SECOND_DAY) {
                long hour = diff / TIME_SECOND_HOUR;
                return hour + "小时前";
            }
            if (diff < TIME_SECOND_MONTH) {
                long day = diff / TIME_SECOND_DAY;
                return day + "天前";
            }
            // Between 30 and 365 days the age is counted in 30-day months, so 364 days gives 12;
            // from 365 days on it is counted in years.
            if (diff < TIME_SECOND_YEAR) {
                long month = diff / TIME_SECOND_MONTH;
                return month + "月前";
            }
            long year = diff / TIME_SECOND_YEAR;
            return year + "年前";
        } catch (Throwable e) {
            // ignore
        }
        return rawDateString;
    }

    /**
     * Negative counts show as 0 and counts below 10,000 are printed as they are; larger ones are
     * written in units of 万 (ten thousand) with at most one truncated decimal.
     */
    private String getFormatPlayCounts(int realCount) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("播放: ");
        if (realCount < 0) {
            stringBuilder.append(0);
        } else if (realCount < 10000) {
            stringBuilder.append(realCount);
        } else {
            // For example 123,456 gives 12, then the remainder 3,456 adds ".3", so "播放: 12.3万";
            // 10,500 gives "播放: 1.0万" because its remainder is non-zero but under 1,000, while
            // exactly 20,000 gives "播放: 2万".
            int back = realCount / 10000;
            stringBuilder.append(back);
            int mod = realCount % 10000;
            if (mod > 0) {
                stringBuilder.append(".");
                back = mod / 1000;
                stringBuilder.append(back);
            }
            stringBuilder.append("万");
        }
        return stringBuilder.toString();
    }

    /**
     * Shows a type-1 bean's feed item; other types have nothing to show here.
     */
    public void setItemData(AdBean bean, AQuery aq, Activity mActivity, int position) {
        // Type 1 beans go through the overload below, which shows the content row; any other type
        // hides all four rows so the view shows nothing.
        if (bean.getType() == 1) {
            setItemData(bean.getBasicCPUData(), aq);
        } else {
            setLLVisiblity(View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * The title, up to three images, the author, and for a video its play count, else how long
     * ago it was published.
     */
    public void setItemData(IBasicCPUData data, AQuery aq) {
        setLLVisiblity(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        mType = data.getType();
        mTitle = data.getTitle();
        List<String> imageUrls = data.getImageUrls();
        // A null list counts as empty, leaving all three URL fields null so bindView hides every
        // picture.
        int count = imageUrls == null ? 0 : imageUrls.size();
        mLeftImageUrl = count > 0 ? imageUrls.get(0) : null;
        mMidImageUrl = count > 1 ? imageUrls.get(1) : null;
        mRightImageUrl = count > 2 ? imageUrls.get(2) : null;
        mBottomFirstText = data.getAuthor();
        // The type check matches bindView's, so a video gets its play count and anything else its
        // parsed update time.
        mBottomSecondText = "video".equalsIgnoreCase(mType) ? getFormatPlayCounts(data.getReadCounts())
                : getTransformedDateString(data.getUpdateTime());
        bindView(aq);
    }
}
