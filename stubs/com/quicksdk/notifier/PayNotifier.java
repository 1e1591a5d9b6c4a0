// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the callback the game registers through QuickSDK.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String productCode, String extrasParams);
    void onFailed(String orderID, String productCode, String extrasParams);
    void onCancel(String orderID);
}
