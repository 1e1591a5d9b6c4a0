// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the channel type of this stand-in channel, and an id for this device, made once and kept.
package com.quicksdk;

import android.content.Context;

import java.util.UUID;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public String getDeviceID(Context context) {
        return Sdk.kept(context, "deviceid", UUID.randomUUID().toString());
    }
}
