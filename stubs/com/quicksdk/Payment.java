// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// there is no billing here, so pay logs the order and answers unpaid through the pay notifier's
// failure. Only a test's own call of the registered notifier reports a payment.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        Sdk.log("pay " + order + " role " + roleInfo);
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), order.getGoodsID(), order.getExtrasParams());
    }
}
