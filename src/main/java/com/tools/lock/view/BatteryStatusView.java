/*
 * Renders a ten-segment battery gauge whose segments, percentage text and accent images change
 * color at the 20% and 80% thresholds. The constructor inflates view_battery into this layout and
 * caches the child views. setBatteryPercent then empties all ten segments and fills segments up to
 * the level. It also sets the text, head bar, shadow, side caps and flash icon. Each color helper
 * maps the percent on its own, so callers only need setBatteryPercent.
 */
package com.tools.lock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.lock.R;

public class BatteryStatusView extends RelativeLayout {
    private ImageView bt_left,bt_right;
    private View batteryStatusBar;
    private TextView tv_percent;
    private ImageView shadow, bt_flash;
    /**
     * Ten segment images: bt_1 is segment index 0 and bt_10 is index 9, as mapped in
     * setBatteryBarColor.
     */
    private ImageView bt_1, bt_2, bt_3, bt_4, bt_5, bt_6, bt_7, bt_8, bt_9, bt_10;
    public BatteryStatusView(Context context) {
        this(context, null);
    }
    public BatteryStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookups below rely on this inflate having attached view_battery's children to this
        // layout; without it findViewById would find nothing.
        inflate(context, R.layout.view_battery, this);

        bt_left = findViewById(R.id.bt_left);
        bt_right = findViewById(R.id.bt_right);
        bt_flash = findViewById(R.id.bt_battery_flash);
        batteryStatusBar = findViewById(R.id.bt_battery_bar);
        tv_percent = findViewById(R.id.bt_battery_percent);
        shadow = findViewById(R.id.bt_shadow);
        bt_1 = findViewById(R.id.bt_bar_1);
        bt_2 = findViewById(R.id.bt_bar_2);
        bt_3 = findViewById(R.id.bt_bar_3);
        bt_4 = findViewById(R.id.bt_bar_4);
        bt_5 = findViewById(R.id.bt_bar_5);
        bt_6 = findViewById(R.id.bt_bar_6);
        bt_7 = findViewById(R.id.bt_bar_7);
        bt_8 = findViewById(R.id.bt_bar_8);
        bt_9 = findViewById(R.id.bt_bar_9);
        bt_10 = findViewById(R.id.bt_bar_10);
    }

    public void setBatteryPercent(int percent){
        // Values outside 0..100 are ignored, so the previous display stays as it was.
        if (percent > 100 || percent < 0){
            return;
        }

        // Clearing first is needed because the checks below only ever fill segments. Dropping from
        // 90 to 30 would otherwise leave segments 3 to 8 lit.
        clearBatteryBar();
        BatteryBarColor barColor = getBatteryBarColor(percent);
        // Segment 0 is filled unconditionally, so even 0–9% shows one red segment. Each further
        // segment needs another 10%: 45 fills indices 0 to 3 in orange, and the last segment
        // lights only at exactly 100.
        setBatteryBarColor(0, barColor);
        if (percent >= 10){
            setBatteryBarColor(0, barColor);
        }
        if (percent >= 20){
            setBatteryBarColor(1, barColor);
        }
        if (percent >= 30){
            setBatteryBarColor(2, barColor);
        }
        if (percent >= 40){
            setBatteryBarColor(3, barColor);
        }
        if (percent >= 50){
            setBatteryBarColor(4, barColor);
        }
        if (percent >= 60){
            setBatteryBarColor(5, barColor);
        }
        if (percent >= 70){
            setBatteryBarColor(6, barColor);
        }
        if (percent >= 80){
            setBatteryBarColor(7, barColor);
        }
        if (percent >= 90){
            setBatteryBarColor(8, barColor);
        }
        if (percent == 100){
            setBatteryBarColor(9, barColor);
        }
        // The text, head bar and shadow use the same three tiers as the segments, so their colors
        // match the bars.
        tv_percent.setText(percent + "%");
        tv_percent.setTextColor(getHeadBarColor(percent));
        batteryStatusBar.setBackgroundColor(getHeadBarColor(percent));
        shadow.setImageResource(getShadowColorResId(percent));
        // Side caps and flash icon have only two tiers: anything below 80, including the red
        // range, uses the orange image.
        bt_left.setImageResource(getBatteryLeftImageResourceId(percent));
        bt_right.setImageResource(getBatteryRightImageResourceId(percent));
        bt_flash.setImageResource(getBatteryCenterFlashImageResourceId(percent));
    }
    private void clearBatteryBar(){
        for (int i = 0; i < 10; i++) {
            setBatteryBarColor(i, BatteryBarColor.NULL);
        }
    }
    /**
     * Maps barColor to a mipmap id, then sets that drawable on the segment at index. NULL matches
     * no case and leaves colorId at -1, so a null drawable is set and the segment is emptied.
     * Indices outside 0..9 do nothing.
     */
    private void setBatteryBarColor(int index, BatteryBarColor barColor){
        if (index < 0 || index > 9){
            return;
        }
        int colorId = -1;
        switch (barColor) {
            case RED:{
                colorId = R.mipmap.battery_banner_red;
            }
            break;
            case ORANGE:{
                colorId = R.mipmap.battery_banner_orange;
            }
            break;
            case GREEN:{
                colorId = R.mipmap.battery_banner_green;
            }
            break;
            default:break;
        }
        Drawable color = null;
        if (colorId != -1){
            color =  getContext().getResources().getDrawable(colorId);
        }
        switch (index) {
            case 0:
                bt_1.setImageDrawable(color);
                break;
            case 1:
                bt_2.setImageDrawable(color);
                break;
            case 2:
                bt_3.setImageDrawable(color);
                break;
            case 3:
                bt_4.setImageDrawable(color);
                break;
            case 4:
                bt_5.setImageDrawable(color);
                break;
            case 5:
                bt_6.setImageDrawable(color);
                break;
            case 6:
                bt_7.setImageDrawable(color);
                break;
            case 7:
                bt_8.setImageDrawable(color);
                break;
            case 8:
                bt_9.setImageDrawable(color);
                break;
            case 9:
                bt_10.setImageDrawable(color);
                break;
        }
    }
    /**
     * Three tiers: below 20 is red, 20 to 79 is orange, and 80 and above is green. For example, 79
     * gives orange and 80 gives green.
     */
    private BatteryBarColor getBatteryBarColor(int percent){
        if (percent < 20){
            return BatteryBarColor.RED;
        } else if (percent < 80){
            return BatteryBarColor.ORANGE;
        } else {
            return BatteryBarColor.GREEN;
        }
    }
    private int getHeadBarColor(int percent){
        if (percent < 20){
            return Color.parseColor("#FC5C5C");
        } else if (percent < 80){
            return Color.parseColor("#E57819");
        } else {
            return Color.parseColor("#5FE04D");
        }
    }
    private int getShadowColorResId(int percent){
        if (percent < 20){
            return R.mipmap.bt_shadow_red;
        } else if (percent < 80){
            return R.mipmap.bt_shadow_orange;
        } else {
            return R.mipmap.bt_shadow_green;
        }
    }
    private int getBatteryLeftImageResourceId(int percent){
        if (percent < 80){
            return R.mipmap.battery_left_orange;
        } else {
            return R.mipmap.battery_left_green;
        }
    }
    private int getBatteryRightImageResourceId(int percent){
        if (percent < 80){
            return R.mipmap.battery_right_orange;
        } else {
            return R.mipmap.battery_right_green;
        }
    }
    private int getBatteryCenterFlashImageResourceId(int percent){
        if (percent < 80){
            return R.mipmap.bt_battery_flash_orange;
        } else {
            return R.mipmap.bt_battery_flash_green;
        }
    }

    /**
     * NULL is not a color; clearBatteryBar passes it to empty a segment.
     */
    public enum BatteryBarColor{
        RED,ORANGE,GREEN,NULL
    }

}
