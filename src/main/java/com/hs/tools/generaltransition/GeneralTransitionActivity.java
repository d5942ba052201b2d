/*
 * Shows a full-screen transition that plays a Lottie animation over text taken from the launching
 * Intent. When the animation ends, it passes the same text on to GeneralResultActivity and closes
 * itself. onCreate fills four text views from the extras and starts the animation. The two special
 * texts are kept in fields so that the end listener forwards the values that were shown, not the
 * raw extras.
 */
package com.hs.tools.generaltransition;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.tools.generalresult.GeneralResultActivity;

import ks.tools.wifi.R;

public class GeneralTransitionActivity extends AppCompatActivity {

    /**
     * Extra keys that are also written into the Intent for GeneralResultActivity when the
     * animation ends.
     */
    public static final String EXTRA_TEXT1_SPECIAL = "text1_special";
    public static final String EXTRA_TEXT2_SPECIAL = "text2_special";
    /**
     * These start empty and are only appended to, so a missing extra is shown and forwarded as ""
     * rather than null.
     */
    private String text1_special = "";
    private String text2_special = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(Color.parseColor("#00B078"));
            }
        }
        setContentView(R.layout.layout_general_transition_activity);
        TextView generalResultBackText = findViewById(R.id.general_result_back_text);
        generalResultBackText.setText(getIntent().getStringExtra("back_text"));

        String text1Special = getIntent().getStringExtra(EXTRA_TEXT1_SPECIAL);
        if (text1Special != null) {
            text1_special = text1_special + text1Special;
        }

        String text2Special = getIntent().getStringExtra(EXTRA_TEXT2_SPECIAL);
        if (text2Special != null) {
            text2_special = text2_special + text2Special;
        }

        TextView generalResultDes1 = findViewById(R.id.tv_desc);
        generalResultDes1.setText(getIntent().getStringExtra("extra_description1"));

        TextView generalResultDes3 = findViewById(R.id.tv_desc3);
        generalResultDes3.setText(getIntent().getStringExtra("extra_description2"));

        TextView generalResultDes2 = findViewById(R.id.tv_desc2);
        generalResultDes2.setText(text1_special);

        TextView generalResultDes4 = findViewById(R.id.tv_desc4);
        generalResultDes4.setText(text2_special);

        LottieAnimationView lottieAnimationView = findViewById(R.id.general_transition_anim);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the animation finishes. Every extra read in onCreate is copied to the
                // result screen, plus extra_from, which this screen does not read itself.
                Intent intent = new Intent(GeneralTransitionActivity.this,GeneralResultActivity.class);
                intent.putExtra("back_text", getIntent().getStringExtra("back_text"));
                intent.putExtra("extra_description1", getIntent().getStringExtra("extra_description1"));
                intent.putExtra(GeneralTransitionActivity.EXTRA_TEXT1_SPECIAL, text1_special);
                intent.putExtra("extra_description2", getIntent().getStringExtra("extra_description2"));
                intent.putExtra(GeneralTransitionActivity.EXTRA_TEXT2_SPECIAL, text2_special);
                intent.putExtra("extra_from", getIntent().getStringExtra("extra_from"));
                startActivity(intent);
                // Finishing takes the transition off the back stack, so going back from the result
                // screen does not replay it.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottieAnimationView.playAnimation();
    }

    /**
     * Left empty so the back key cannot leave this screen before the animation hands off.
     */
    @Override
    public void onBackPressed() {

    }
}
