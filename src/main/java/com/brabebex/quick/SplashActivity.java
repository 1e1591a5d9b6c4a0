/*
 * Splash screen on a white background. When the splash ends, it starts MainActivity and finishes
 * itself, which removes the splash from the back stack. The Bundle received in onCreate is kept in
 * a field so that onSplashStop can pass it on.
 */
package com.brabebex.quick;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    private Bundle _savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("weysdk", "onCreate: bundle:" + savedInstanceState);
        _savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSplashStop() {
        Log.d("weysdk", "onSplashStop");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // The saved state goes on as extras; on a fresh launch it is null.
        if (_savedInstanceState != null) intent.putExtras(_savedInstanceState);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
