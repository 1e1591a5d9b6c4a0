// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the callback the game registers through QuickSDK.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String message);
}
