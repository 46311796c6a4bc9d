/*
 * Walks the app one screen at a time. After each screen settles, it prints the activity name, the
 * latest toast and every shown text or playing URL. It then builds the activity just started from
 * its intent, or else taps the next listed text, or else stops. A started activity always goes
 * ahead of a waiting tap.
 */
package com.gardera.apps.bdixtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The README's start: runs the app as a device would, prints each screen and taps the texts in -Dtap=A,B. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // An empty property gives a Scanner with no tokens, so without -Dtap the run stops at the
        // first screen that starts nothing.
        Scanner taps = new Scanner(System.getProperty("tap", "")).useDelimiter(",");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            // An effectively final copy for the lambda, since activity is reassigned below.
            Activity shown = activity;
            // The result is ignored; a screen that starts nothing just costs the full two seconds.
            AppTest.await(() -> shadowOf(shown).peekNextStartedActivity() != null, 2000);
            System.out.println("== " + activity.getLocalClassName() + (ShadowToast.shownToastCount() > 0 ? ", toast: " + ShadowToast.getTextOfLatestToast() : ""));
            ShadowToast.reset();
            visit(activity.getWindow().getDecorView(), null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (taps.hasNext()) {
                String text = taps.next();
                // A text that is not shown gives null, so the tap is printed but does nothing.
                View view = visit(activity.getWindow().getDecorView(), text);
                System.out.println("-- tap " + text);
                // performClick is false when a view has no click listener, so the tap climbs
                // parents until one handles it.
                while (view != null && !view.performClick()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
            } else {
                return;
            }
        }
    }

    /** Prints what view shows, or finds the view that shows text. */
    private static View visit(View view, String text) {
        // isShown also checks ancestors, so a hidden view hides its whole subtree from both
        // printing and search.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && (text == null || text.contentEquals(((TextView) view).getText()))) {
            if (text != null) return view;
            System.out.println("  " + ((TextView) view).getText());
        }
        if (text == null && view instanceof VideoView) System.out.println("  playing " + shadowOf((VideoView) view).getVideoURIString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visit(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
