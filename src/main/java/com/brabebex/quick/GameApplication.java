/*
 * Application class that runs the QuickSdkApplication setup through super.onCreate and then logs
 * one debug line under the weysdk tag.
 */
package com.brabebex.quick;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    public GameApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("weysdk", "onCreate: QuickSdkApplication");
    }
}
