/*
 * Both the printing run below and every MainActivityTest begin from start(), so they all see the
 * same two-step launch: the manifest's launcher activity first, then whatever activity it asks to
 * start. open turns an intent into a running activity by loading the class named in its component,
 * which only works for activities inside this app. After start returns, every message posted
 * during both setups has run, so the log already holds what the app reported on startup.
 */
package com.brabebex.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Android launcher's part under Robolectric: opens the manifest's launcher activity, follows
 * the activity it starts and runs the main looper, then prints the app's log. Its name keeps it out of
 * the plain test run; README.md gives the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the app as the launcher does and returns the controller of the activity it ends in. */
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and open then fails on intent.getComponent().
        ActivityController<? extends Activity> splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Robolectric records the splash's startActivity instead of performing it, so the recorded
        // intent is taken from the shadow and opened by hand; if the splash started nothing, the
        // intent is null and open throws a NullPointerException.
        ActivityController<? extends Activity> main = open(shadowOf(splash.get()).getNextStartedActivity());
        // Drains what the main activity posted during setup, so callbacks it queued have already
        // been logged when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // setup() moves the activity through create, start, post-create, resume and visible;
        // Class.forName fails with ClassNotFoundException on an unknown name, and asSubclass
        // throws ClassCastException if the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void run() throws ClassNotFoundException {
        start();
        // The log holds every line since this run began, including the "Unity" and "QuickSDK"
        // lines the stubs write, so the printout shows both what the game got and what the channel
        // got.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
