// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the callback the game registers through QuickSDK.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
