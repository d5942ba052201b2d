/*
 * Runs the transition screen with the texts a safety check hands on, then follows the intent it
 * starts into GeneralResultActivity. It checks the result page's two descriptions, its two tool
 * rows, its news feed and a load-more. The feed is read from a local JSON file named by the
 * wifi.news.file system property, so rewriting that file between loads changes what the next page
 * returns. The text helper flattens a view tree into one string, so feed rows can be matched
 * without knowing their layouts.
 */
package com.hs.tools.generalresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.tools.clean.CleanActivity;
import com.hs.tools.generaltransition.GeneralTransitionActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class GeneralResultActivityTest {
    static {
        // windows show as on a device, so the transition's Lottie animation plays to its end
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @Test
    public void transitionThenResultWithToolsAndFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File news = File.createTempFile("news", ".json");
        Files.write(news.toPath(), "[{\"title\":\"第一条\",\"url\":\"http://127.0.0.1/1\"},{\"title\":\"第二条\",\"url\":\"http://127.0.0.1/2\"}]"
                .getBytes(StandardCharsets.UTF_8));
        // The feed loads from the file named here, so the property must be set before the result
        // page starts.
        System.setProperty("wifi.news.file", news.getPath());

        // as SafetyCheckingActivity hands on its outcome
        GeneralTransitionActivity transition = Robolectric.buildActivity(GeneralTransitionActivity.class,
                new Intent(app, GeneralTransitionActivity.class).putExtra("back_text", "安全检测")
                        .putExtra("extra_description1", "此WiFi很安全").putExtra("extra_description2", "总共3台设备连接此WiFi")).setup().get();
        // The transition finishes itself after its animation, by which time it has started the
        // next screen.
        TestWait.until("transition", 100, transition::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Building from the captured intent carries both descriptions over to the result page.
        GeneralResultActivity result = Robolectric.buildActivity(GeneralResultActivity.class, next).setup().get();

        RecyclerView feed = result.findViewById(R.id.native_recycler_view);
        RecyclerView tools = result.findViewById(R.id.rv_general_result);
        // Three feed children are expected: the news items are children 1 and 2, so child 0 is
        // another row.
        TestWait.until("page", () -> feed.getChildCount() == 3 && tools.getChildCount() == 2);
        assertEquals("此WiFi很安全", text(result.findViewById(R.id.tv_general_result_desc)));
        assertEquals("总共3台设备连接此WiFi", text(result.findViewById(R.id.tv_general_result_desc2)));
        assertTrue(text(feed.getChildAt(1)).contains("第一条"));
        assertTrue(text(feed.getChildAt(2)).contains("第二条"));
        // pulling for more adds page 2 (here the 11th item), not page 1 again
        StringBuilder more = new StringBuilder("[{\"title\":\"条1\"}");
        for (int i = 2; i <= 11; i++) {
            more.append(",{\"title\":\"条").append(i).append("\"}");
        }
        Files.write(news.toPath(), more.append("]").toString().getBytes(StandardCharsets.UTF_8));
        // autoLoadMore returns true only when it has started a load.
        assertTrue(((SmartRefreshLayout) result.findViewById(R.id.refresh_layout)).autoLoadMore());
        TestWait.until("more", 100, () -> feed.getAdapter().getItemCount() > 3);
        assertEquals(4, feed.getAdapter().getItemCount());

        // The first tool row opens CleanActivity.
        tools.getChildAt(0).performClick();
        assertEquals(CleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    /** The visible texts under view. */
    private static String text(View view) {
        // A TextView gives its own text. A ViewGroup gives its children's texts depth first, each
        // followed by a space. Any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // The loop checks the ViewGroup type before each cast, so a view that is not a group never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }
}
