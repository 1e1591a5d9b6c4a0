// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// login signs this device's guest account in through the login notifier (its id is made on the first
// login and kept, a new session token each time), logout answers the logout notifier, and
// setGameRoleInfo logs the role it got.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String uid = Sdk.kept(activity, "uid", Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 1));
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, null, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Sdk.log("setGameRoleInfo create=" + isCreate + " " + roleInfo);
    }
}
