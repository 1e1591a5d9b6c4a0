/*
 * Adapter between the QuickSDK channel library and the weysdk platform layer. onCreate must come
 * first: it stores the activity, resets the switch-account flag, creates the cached role object,
 * registers one notifier per SDK event and finally starts SDK initialization with keys from the
 * application meta-data. Each notifier turns its event into a LoginUtil update or a sendU3dMessage
 * call that carries a callback name and a JSON or plain-text payload. The flag set by the
 * switch-account notifier is consumed by login, and the role object filled by sendDataReport is
 * passed to every payment.
 */
package com.brabebex.quick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.brabebex.weysdk.LoginUtil;
import com.brabebex.weysdk.WSdkActivity;
import com.brabebex.weysdk.WSdkPlatform_Comm;

import org.json.JSONException;
import org.json.JSONObject;

public class WSdkPlatform_Quick extends WSdkPlatform_Comm {

    private final String TAG = "weysdk";
    private String product_code;
    private String product_key;
    /**
     * Set when the SDK reports a successful account switch and cleared by the next login. That
     * login then succeeds at once with the credentials already stored.
     */
    private boolean change_account;
    /**
     * 在游戏角色信息上报接口中，游戏角色缓存对象
     */
    private GameRoleInfo roleInfo;

    public WSdkPlatform_Quick(){

    }

    @Override
    public void onCreate(Activity _activity, Bundle savedInstanceState) {
        // m_activity is inherited. The lifecycle forwards below do nothing while it is null, so
        // they reach the SDK only after this assignment.
        this.m_activity = _activity;
        Log.d(TAG, "onCreate: " + m_activity);

        Sdk.getInstance().onCreate(_activity);

        //初始化回调监听
        change_account=false;
        // Starts as an empty role object; payments made before sendDataReport fills it pass it
        // unchanged.
        roleInfo = new GameRoleInfo();

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                try {
                    // 回调游戏初始化成功
                    JSONObject param = new JSONObject();
                    // Init success uses code "1", while the payment callbacks below use "0", "2"
                    // and "3". Each code is therefore read together with its callback name.
                    param.put("code", "1");
                    WSdkActivity.sendU3dMessage("initCallback", param.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "onSuccess: ", e);
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });

        /*
         * 登录回调接口
         */
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            /**
             * 登录成功，保存帐号信息并通知登录成功
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                LoginUtil loginUtil = LoginUtil.getInstance();
                // The account id joins the SDK user id and the channel type with "@". For example,
                // UID "1001" on channel type 12 gives "1001@12". The switch-account notifier
                // builds the id the same way.
                loginUtil.id = userInfo.getUID() + "@" + Extend.getInstance().getChannelType();
                loginUtil.token = userInfo.getToken();
                loginUtil.name = userInfo.getUserName();
                loginUtil.deviceid = Extend.getInstance().getDeviceID(m_activity);
                // All credentials are stored on the shared LoginUtil before LoginSuccess is
                // called, so the success handling sees the new account.
                loginUtil.LoginSuccess();
                Log.d(TAG, "onSuccess: id:" + loginUtil.id + " name:" + loginUtil.name
                        + " deviceId:" + loginUtil.deviceid);
            }

            /**
             * 登录取消时调用
             */
            @Override
            public void onCancel() {
                LoginUtil.getInstance().LoginCancel();
            }

            /**
             * 登录失败回调
             */
            @Override
            public void onFailed(String code, String message) {
                LoginUtil.getInstance().LoginError();
            }

        });

        /**
         * 注销回调接口
         */
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            /**
             * 注销成功回调接口，登出回调
             */
            @Override
            public void onSuccess() {
                WSdkActivity.sendU3dMessage("logoutCallback", "normal");
            }

            /**
             * 注销失败回调接口
             */
            @Override
            public void onFailed(String code, String message) {

            }
        });

        /**
         * 切换账号回调接口
         */
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            /**
             * 切换成功回调，保存新帐号信息后登出，下次登录时直接登录成功
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The flag is raised, the new credentials are stored and the current session is
                // logged out. The next login call then reports success with these stored values
                // instead of opening the SDK login.
                change_account = true;
                LoginUtil loginUtil = LoginUtil.getInstance();
                loginUtil.id = userInfo.getUID() + "@" + Extend.getInstance().getChannelType();
                loginUtil.token = userInfo.getToken();
                loginUtil.name = userInfo.getUserName();
                loginUtil.deviceid = Extend.getInstance().getDeviceID(m_activity);
                loginUtil.Logout("normal");

            }

            /**
             * 切换账号取消的回调
             */
            @Override
            public void onCancel() {

            }

            /**
             * 切换账号失败回调
             */
            @Override
            public void onFailed(String code, String message) {

            }
        });

        /**
         * 支付回调接口
         */
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            /**
             * 充值成功的回调接口：
             */
            @Override
            public void onSuccess(String orderID, String productCode, String extrasParams) {
                try {
                    Log.d(TAG, "onPaySuccess: " + orderID);
                    JSONObject jsonObject = new JSONObject();
                    // Success carries code "0" and the platform order id as platorderid. Failure
                    // and cancel send only their code.
                    jsonObject.put("code", "0");
                    jsonObject.put("platorderid", orderID);
                    WSdkActivity.sendU3dMessage("rechargeCallback", jsonObject.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "onPaySuccess: ", e);
                }

            }

            /**
             * 充值失败的回调接口
             */
            @Override
            public void onFailed(String orderID, String productCode, String extrasParams) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "2");
                    WSdkActivity.sendU3dMessage("rechargeCallback", jsonObject.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "onPayFailed: ", e);
                }

            }

            /**
             * 充值取消的回调接口
             */
            @Override
            public void onCancel(String orderID) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", "3");
                    WSdkActivity.sendU3dMessage("rechargeCallback", jsonObject.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "onPayCancel: ", e);
                }

            }
        });

        /**
         * 退出游戏回调接口
         */
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            /**
             * 退出成功，通知游戏退出
             */
            @Override
            public void onSuccess() {
                // Sent once the SDK's own exit flow succeeds. onExit sends the same callback name
                // with an empty payload, so the payload tells the two exit paths apart.
                WSdkActivity.sendU3dMessage("exitCallback", "exit");
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });

        /*
         * sdk初始化接口，product_code 与 product_key 取自 meta-data
         */
        try {

            // getString returns null for an absent key (or with no meta-data at all), and that null
            // is passed to init unchanged.
            Bundle data = m_activity.getPackageManager().getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Using the empty Bundle avoids calling getString on null when the application
            // declares no meta-data.
            if (data == null) data = Bundle.EMPTY;
            product_code = data.getString("product_code");
            product_key = data.getString("product_key");
            Log.d(TAG, "init: product_code:" + product_code);
            Log.d(TAG, "init: product_key loaded");
            // If the package lookup throws, this call is skipped and the init notifier never
            // fires, so no initCallback is sent.
            Sdk.getInstance().init(m_activity, product_code, product_key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreate: ", e);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "onCreate: ", e);
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: " + m_activity);
        // Guards against lifecycle calls that arrive before onCreate has set m_activity. onStop,
        // onResume, onPause, onRestart, onDestroy and onActivityResult use the same check.
        if (m_activity != null) {
            Sdk.getInstance().onStart(m_activity);
        }
    }

    @Override
    public void init(Activity _activity, String channelName) {
        // Only logs; the SDK setup itself happens in onCreate.
        Log.d(TAG, "init" + channelName);
    }

    @Override
    public void login(int loginType) {
        Log.d(TAG, "login: " + loginType);

        /*
         * 切换账号后直接登录成功，否则调起渠道sdk的登陆
         */
        if (change_account) {
            // The flag is reset here, so only the first login after a switch skips the SDK login
            // screen.
            LoginUtil.getInstance().LoginSuccess();
            change_account = false;
        } else {
            User.getInstance().login(m_activity);
        }
    }

    @Override
    public void relogin() {

    }

    @Override
    public void logout() {
        // The result arrives through the logout notifier registered in onCreate, which sends
        // logoutCallback on success.
        User.getInstance().logout(m_activity);
    }

    @Override
    public void accountMgr() {

    }

    /**
     * 充值
     */
    @Override
    public void recharge(String jsonStr) {
        // Parses the order JSON, builds an OrderInfo and starts payment with the cached role; the
        // result comes back through the pay notifier. A missing or mistyped field throws
        // JSONException, which is only logged, so no payment starts.
        Log.d(TAG, "recharge: " + jsonStr);
        try {
            JSONObject paramJson = new JSONObject(jsonStr);
            OrderInfo order = new OrderInfo();
            int diamond = paramJson.getInt("virtualcurrency");
            // The count is clamped to at least 1: virtualcurrency 60 stays 60, while 0 or -5
            // becomes 1.
            diamond = diamond > 0 ? diamond : 1;
            String desc = paramJson.getString("productdesc");
            // An empty productdesc falls back to productname, so the description is empty only if
            // both are.
            desc = desc.isEmpty() ? paramJson.getString("productname") : desc;

            order.setCpOrderID(paramJson.getString("orderid"));
            order.setGoodsID(paramJson.getString("productid"));
            order.setGoodsName(paramJson.getString("productname"));
            order.setGoodsDesc(desc);
            order.setCount(diamond);
            // Amount and price both come from currency; for example, currency 6.0 sets both to
            // 6.0.
            order.setAmount(paramJson.getDouble("currency"));
            order.setPrice(paramJson.getDouble("currency"));
            // The order id is used both as the CP order id and as the extras parameter.
            order.setExtrasParams(paramJson.getString("orderid"));
            Payment.getInstance().pay(m_activity, order, roleInfo);
        } catch (JSONException e) {
            Log.e(TAG, "recharge: ", e);
        }

    }

    /**
     * 角色信息提交
     */
    @Override
    public void sendDataReport(String jsonStr) {
        // Only reports whose key is "quick" are handled, and any other key is ignored without
        // error. The value field is itself a JSON string, so it is parsed a second time.
        Log.d(TAG, "sendDataReport: " + jsonStr);
        try {
            JSONObject paramJson = new JSONObject(jsonStr);
            String key = paramJson.getString("key");
            if (key.equals("quick")) {
                String value = paramJson.getString("value");
                JSONObject jsonValue = new JSONObject(value);
                // Type 0 marks a newly created role; any other type is passed as an update to an
                // existing role.
                boolean is_create = jsonValue.getInt("type") == 0;

                // The cached roleInfo is updated one field at a time. If a later field is missing,
                // the JSONException stops the method with the earlier fields already changed and
                // setGameRoleInfo not called. Those changed fields stay on the object that later
                // payments use.
                roleInfo.setServerID(jsonValue.getString("zoneid"));
                roleInfo.setServerName(jsonValue.getString("zoneName"));
                roleInfo.setGameRoleName(jsonValue.getString("roleName"));
                roleInfo.setGameRoleID(jsonValue.getString("roleid"));
                roleInfo.setGameBalance(jsonValue.getString("currency"));
                roleInfo.setVipLevel(jsonValue.getString("roleVipLevel"));
                roleInfo.setGameUserLevel(jsonValue.getString("roleLevel"));

                // The party, gender, profession and friend-list fields are set from fixed
                // literals, not from the report.
                roleInfo.setPartyName("无敌联盟");
                roleInfo.setRoleCreateTime(jsonValue.getString("roleCreateTime"));
                roleInfo.setPartyId("1100");
                roleInfo.setGameRoleGender("男");
                roleInfo.setGameRolePower(jsonValue.getString("power"));
                roleInfo.setPartyRoleId("11");
                roleInfo.setPartyRoleName("帮主");
                roleInfo.setProfessionId("38");
                roleInfo.setProfession("法师");
                roleInfo.setFriendlist("无");
                User.getInstance().setGameRoleInfo(m_activity, roleInfo, is_create);
            }
        } catch (JSONException e) {
            Log.e(TAG, "sendDataReport: ", e);
        }
    }

    /**
     * 获取拉取接口，预留
     */
    @Override
    public void getInventoryList(String jsonStr) {

    }

    @Override
    public void rechargeSucc(String jsonStr) {

    }

    @Override
    public void onExit() {
        // With an SDK exit dialog, exit is left to the SDK and reported later through the exit
        // notifier. Otherwise exitCallback is sent at once.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(m_activity);
        } else {
            WSdkActivity.sendU3dMessage("exitCallback", "");
        }
    }

    @Override
    public void onStop() {
        if (m_activity != null) {
            Sdk.getInstance().onStop(m_activity);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: " + m_activity);
        if (m_activity != null) {
            Sdk.getInstance().onResume(m_activity);
        }
    }

    @Override
    public void onPause() {
        if (m_activity != null) {
            Sdk.getInstance().onPause(m_activity);
        }

    }

    @Override
    public void onRestart() {
        if (m_activity != null) {
            Sdk.getInstance().onRestart(m_activity);
        }
    }

    @Override
    public void onDestroy() {
        if (m_activity != null) {
            Sdk.getInstance().onDestroy(m_activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_activity != null) {
            Sdk.getInstance().onActivityResult(m_activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike the other forwards, this one has no m_activity check and passes only the intent.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 服初始化
     */
    @Override
    public void initServer(String jsonStr) {

    }

    /**
     * 其他扩展结构
     */
    @Override
    public void extraFunction(String jsonStr) {
    }

    @Override
    public void submitRoleInfo(String jsonStr) {

    }

    /**
     * SDK分享功能调用
     */
    @Override
    public void sendMessageToSocial(String jsonStr) {

    }

    /**
     * 注册社交反馈功能
     */
    @Override
    public void regSocial(String jsonStr) {

    }
}
