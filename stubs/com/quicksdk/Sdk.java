// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// init answers the init notifier (success when a product code and key are given), exit answers the
// exit notifier, and the lifecycle calls log what they got under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.notifier.InitNotifier;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            notifier.onFailed("-1", "product code and product key are required");
        } else {
            notifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    public void onStart(Activity activity) {
        log("onStart " + activity);
    }

    public void onStop(Activity activity) {
        log("onStop " + activity);
    }

    public void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart " + activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    /** The value kept under key on this device, or fresh, kept from now on. */
    static String kept(Context context, String key, String fresh) {
        SharedPreferences values = context.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        if (!values.contains(key)) {
            values.edit().putString(key, fresh).apply();
        }
        return values.getString(key, fresh);
    }

    static void log(String message) {
        Log.d("QuickSDK", message);
    }
}
