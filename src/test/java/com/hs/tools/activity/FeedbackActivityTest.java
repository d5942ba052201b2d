/*
 * Opens FeedbackActivity from SettingsActivity's feedback item and submits three times, checking
 * each toast. The three submits are empty content with a valid phone, content with a five-digit
 * phone, then both valid, after which the screen closes.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void refusesEmptyTextAndBadPhoneThenThanks() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_feedback).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        EditText content = feedback.findViewById(R.id.feedback_content_edit);
        EditText phone = feedback.findViewById(R.id.feedback_phone_edit);

        // A valid phone alone still gets the empty-content toast.
        phone.setText("13812345678");
        assertEquals("请输入反馈信息", submit(feedback));
        content.setText("连接很慢");
        phone.setText("12345");
        assertEquals("请输入有效的手机号", submit(feedback));
        // A refused submit leaves the screen open.
        assertFalse(feedback.isFinishing());
        phone.setText("13812345678");
        assertEquals("已提交", submit(feedback));
        assertTrue(feedback.isFinishing());
    }

    /** Taps submit and answers the text of the toast it shows. */
    private static String submit(FeedbackActivity feedback) {
        feedback.findViewById(R.id.feedback_button).performClick();
        // Runs posted main-looper work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        // The toast has its own view, so the text is read from its toastlib_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.tools.universalwifi.toastlib.R.id.toastlib_text)).getText().toString();
    }
}
