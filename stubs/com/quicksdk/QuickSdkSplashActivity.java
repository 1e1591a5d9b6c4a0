// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// a splash screen in the colour the subclass gives, which stops as soon as it has been shown.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).post(this::onSplashStop);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
