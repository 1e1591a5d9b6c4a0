/*
 * Declares the backend contract that WSdkPlatform drives. The request methods receive the same
 * string or login type given to their WSdkPlatform wrappers and run on the main thread. The
 * lifecycle and result methods run on whichever thread called the matching WSdkPlatform method.
 */
package com.brabebex.weysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class WSdkPlatform_Comm {
	/**
	 * Called from WSdkPlatform's main-thread handler with the activity stored there and the string
	 * given to WSdkPlatformInit.
	 */
	public abstract void init(Activity activity, String jsonRoleInfo);
	public abstract void login(int loginType);
    public abstract void	relogin();
    public abstract void	logout();
    public abstract void initServer(String jsonServerInfo);
    public abstract void getInventoryList(String strProductList);
    public abstract void	recharge(String jsonStr);
    public abstract void rechargeSucc(String jsonStr);
    public abstract void	accountMgr();	
    public abstract void submitRoleInfo(String jsonRoleInfo);
    public abstract void regSocial(String jsonSnsMsgInfo);
    public abstract void sendMessageToSocial(String jsonSnsMsgInfo);
    public abstract void onExit();
    public abstract void onCreate(Activity parent, Bundle savedInstanceState);
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onRestart();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onNewIntent(Intent intent);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void sendDataReport(String jsonStr);
    public abstract void extraFunction(String jsonStr);
	/**
	 * The base class never assigns these fields; subclasses set and read them.
	 */
	protected Activity m_activity;
	protected String		m_PayType;
}
