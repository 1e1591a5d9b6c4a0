// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the application base class the SDK asks the game's application to extend.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
