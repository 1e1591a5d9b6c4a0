/*
 * Keeps one shared record of the current login's fields and reports the outcome to the Unity side
 * as JSON through WSdkActivity.sendU3dMessage. Callers fill the public fields first, then call one
 * report method. That method reads the fields at that moment and sends them on the "loginCallback"
 * channel with code "1" for success, "2" failure, "3" cancel or "4" error, and stores the same
 * number in resultcode. SendDeviceToken uses the same channel without a code, and Logout passes
 * its text to "logoutCallback" unchanged.
 */
package com.brabebex.weysdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    /**
     * Created on the first getInstance call and then returned to every caller, so fields set by
     * one caller are seen by the next report.
     */
    private static LoginUtil instance = null;

    public String name;
    public String id;
    public String timestamp;
    public String token;
    public String iconUrl;
    public String signature;
    public String deviceToken;
    public String deviceid;

    public int loginType;
    /**
     * Stays 0 until a report method succeeds in building its JSON.
     */
    public int resultcode = 0;
    public String error;
    public String message;

    public static LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    public void LoginSuccess() {
        try {
            // A null or empty name is replaced by the id, so "uname" is filled whenever id is.
            if (name == null || name.isEmpty())
                name = id;
            JSONObject jobject = new JSONObject();
            jobject.put("code" , "1");
            jobject.put("uname" , name);
            jobject.put("uid" , id);
            jobject.put("session", token);
            jobject.put("logintype", "" + loginType);
            jobject.put("message" , message);
            jobject.put("timestamp" , timestamp);
            jobject.put("iconUrl" , iconUrl);
            jobject.put("signature" , signature);
            jobject.put("devicetoken" , deviceToken);
            jobject.put("deviceid", deviceid);
            Log.d("wsdk", "result:" + jobject.toString());
            // Set only after every put has succeeded; a JSONException skips both this and the
            // send.
            resultcode = 1;
            WSdkActivity.sendU3dMessage("loginCallback", jobject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void LoginFail() {
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("code" , "2");
            jobject.put("logintype", "" + loginType);
            jobject.put("error" , error);
            resultcode = 2;
            WSdkActivity.sendU3dMessage("loginCallback", jobject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void LoginCancel() {
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("code" , "3");
            jobject.put("logintype", "" + loginType);
            jobject.put("error" , error);
            resultcode = 3;
            WSdkActivity.sendU3dMessage("loginCallback", jobject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void LoginError() {
        try {
            JSONObject jobject = new JSONObject();
            jobject.put("code" , "4");
            jobject.put("logintype", "" + loginType);
            jobject.put("error" , error);
            resultcode = 4;
            WSdkActivity.sendU3dMessage("loginCallback", jobject.toString());
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the device token, with no "code" key, on the login channel.
     */
    public void SendDeviceToken() {
        try{
            JSONObject jobject = new JSONObject();
            jobject.put("devicetoken" , deviceToken);
            WSdkActivity.sendU3dMessage("loginCallback", jobject.toString());
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void Logout(String msg) {
        WSdkActivity.sendU3dMessage("logoutCallback", msg);
    }
}
