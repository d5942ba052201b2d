/*
 * Feedback form that checks its two inputs when the button is pressed; when both pass, it closes,
 * logs the click and shows a confirmation toast. The page is also logged with the incoming ref,
 * and the toolbar up arrow finishes it.
 */
package com.hs.tools.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hs.tools.util.RegexUtils;
import com.hs.tools.util.StatusBarUtil;
import com.tools.analytics.AnalyticsUtils;
import com.tools.universalwifi.toastlib.ToastLib;

import ks.tools.wifi.R;

public class FeedbackActivity extends AppCompatActivity {

    private EditText editText_feedback;
    private EditText editText_phone;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setSupportActionBar(findViewById(R.id.toolbar));
        // setSupportActionBar has just been called with the layout toolbar, so the action bar is
        // read right after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarUtil.darkMode(this, true);

        editText_feedback = findViewById(R.id.feedback_content_edit);
        editText_phone = findViewById(R.id.feedback_phone_edit);
        button = findViewById(R.id.feedback_button);

        button.setOnClickListener(v -> {
            // Checks run in order: empty feedback text is reported first, then a phone number that
            // RegexUtils rejects. Only input that passes both reaches the success branch.
            if (TextUtils.isEmpty(editText_feedback.getText().toString()))
                ToastLib.showShortBottomToast(this,"请输入反馈信息");
            else if (!RegexUtils.isPhoneNumber(editText_phone.getText().toString()))
                ToastLib.showShortBottomToast(this,"请输入有效的手机号");
            else {
                finish();
                AnalyticsUtils.log2("wd_25");  //意见反馈点击
                ToastLib.showShortBottomToast(this,"已提交");
            }

        });

        AnalyticsUtils.form2Ref("WiFiKey_tools_feedback_page", getIntent().getStringExtra("ref"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the page, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
