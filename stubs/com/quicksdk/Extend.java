// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the channel type of this stand-in channel and the device's Android id.
package com.quicksdk;

import android.content.Context;
import android.provider.Settings;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
