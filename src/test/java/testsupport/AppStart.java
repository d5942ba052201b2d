package testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: the host's part of a launch. It starts the activity of the manifest's
 * launcher intent (with -Dsource=... as the launch source), runs the main looper for 10 s of its
 * clock, and follows each activity the app starts, in the order it starts them, printing its
 * visible texts and those of its dialogs.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("source") != null) {
            intent.putExtra("com.syn.universalwifi.from", System.getProperty("source"));
        }
        Set<Dialog> shown = new HashSet<>();
        Deque<Intent> next = new ArrayDeque<>();
        next.add(intent);
        while (!next.isEmpty()) {
            intent = next.poll();
            if (intent.getComponent() == null) {
                System.out.println("-> " + intent.getAction() + " (not an activity of the app)");
                continue;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "   ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shown.add(dialog)) {
                    System.out.println("   [" + dialog.getClass().getSimpleName() + "]");
                    print(dialog.getWindow().getDecorView(), "     ");
                }
            }
            // The shadow hands back the newest start first; keep the order the app started them in.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.push(i);
            }
            next.addAll(started);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
