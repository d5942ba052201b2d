/*
 * Walks an app's screens in the order they were started. A first-in-first-out queue of intents
 * feeds follow, which builds each activity with a Robolectric controller and moves the screen
 * below to paused, then stopped or destroyed. It then waits for the app to record a new start and
 * prints the visible text, and that of any new dialogs. Finally it queues the recorded starts in
 * the order the app made them. The shadow application's record of started activities is the only
 * channel from one screen to the next, so it must be drained after each screen.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * README's start command: the host's part of a launch. It starts the activity of the manifest's
 * launcher intent (with -Dsource=... as the launch source), runs the main looper, and follows each
 * activity the app starts, in the order it starts them, printing its visible texts and those of
 * its dialogs. Tests launch through {@link #follow} too.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The launch source comes from the system property source; without it the launcher intent
        // goes out with no extra. Each screen gets 5000 ms of real time, and printing is on.
        follow(launcher(System.getProperty("source")), 5000, true);
    }

    /** The manifest's launcher intent, with the launch source the app reads, when one is given. */
    public static Intent launcher(String source) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (source != null && !source.isEmpty()) {
            intent.putExtra("com.syn.universalwifi.from", source);
        }
        return intent;
    }

    /**
     * Starts the intent's activity and every activity the app starts after it; returns them all.
     * Some work runs on real threads (timers, the server): each screen gets up to wait ms of real
     * time to start the next one, while the looper's clock moves along.
     */
    public static List<Activity> follow(Intent intent, long wait, boolean print) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> activities = new ArrayList<>();
        // Dialogs already printed. A dialog that stays up across later screens is printed only
        // under the first one.
        Set<Dialog> shown = new HashSet<>();
        // Intents not yet started, taken from the head. Each queued intent builds its own
        // activity, so two starts of the same class give two activities in the result.
        Deque<Intent> next = new ArrayDeque<>();
        next.add(intent);
        ActivityController<? extends Activity> top = null;
        while (!next.isEmpty()) {
            intent = next.poll();
            // With no component there is no class to build, so the intent is reported and skipped,
            // and the current top stays in place.
            if (intent.getComponent() == null) {
                if (print) {
                    System.out.println("-> " + intent.getAction() + " (not an activity of the app)");
                }
                continue;
            }
            // As the system does: the screen below pauses, the new one comes up, then the one below
            // stops, or is destroyed when it finished.
            if (top != null && !top.get().isFinishing()) {
                top.pause();
            }
            ActivityController<? extends Activity> below = top;
            // setup() runs create, start, postCreate, resume and visible, so the new screen is
            // resumed before the one below stops.
            top = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            if (below != null) {
                if (below.get().isFinishing()) {
                    below.destroy();
                } else {
                    below.stop();
                }
            }
            Activity activity = top.get();
            activities.add(activity);
            // Stops as soon as a start is recorded; peek leaves it in the record for the loop
            // below. Each round sleeps at least 20 ms and moves the clock 100 ms, so with a wait
            // of 5000 there are at most 250 rounds and the looper's clock can move up to 25 s.
            for (long end = System.currentTimeMillis() + wait; System.currentTimeMillis() < end
                    && shadowOf(app).peekNextStartedActivity() == null; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // One more second of looper time lets work posted around the recorded start, or left
            // from the last round, run before printing and collecting.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (print) {
                System.out.println("== " + activity.getClass().getName());
                print(activity.getWindow().getDecorView(), "   ");
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // add is false for a dialog printed under an earlier screen, and a dismissed
                    // dialog is skipped, so each dialog prints once while it is showing.
                    if (dialog.isShowing() && shown.add(dialog)) {
                        System.out.println("   [" + dialog.getClass().getSimpleName() + "]");
                        print(dialog.getWindow().getDecorView(), "     ");
                    }
                }
            }
            // The shadow hands back the newest start first; keep the order the app started them in.
            Deque<Intent> started = new ArrayDeque<>();
            // Each push goes to the head, so the oldest start, read last, ends up first. If the
            // app starts A and then B, the shadow returns B, A and started holds A, B.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.push(i);
            }
            // Appended behind intents still queued, so screens are visited in the order their
            // starts were recorded across all screens. The loop ends when a screen records no
            // start and the queue is empty.
            next.addAll(started);
        }
        return activities;
    }

    /**
     * Depth first, root included. A view that is not VISIBLE hides its whole subtree, empty texts
     * print nothing, and each line of a multi-line text gets the indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
