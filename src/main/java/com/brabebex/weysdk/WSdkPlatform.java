/*
 * Routes game-side requests to one platform backend, a WSdkPlatform_Comm subclass. Each request
 * method wraps its argument in a Message and posts it to a Handler bound to the main looper. That
 * Handler's handleMessage switches on the message code and calls the matching _MainThread method,
 * which forwards the argument to the backend. Lifecycle and result callbacks skip the queue and
 * call the backend directly on the caller's thread. The shared instance comes from getInstance,
 * and init_wsdk must run before any posting method, because it creates the Handler and stores the
 * backend and activity that the forwarders read.
 */
package com.brabebex.weysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class WSdkPlatform {
	public static WSdkPlatform s_instance;
	/**
	 * Passed to the backend's init; set by init_wsdk, or by SetActivity only while it is still
	 * null.
	 */
	private Activity m_activity;
	/**
	 * Message codes, each with its case in handleMessage.
	 */
	public static final int eMessage_WSdkInit		= 0;
	public static final int eMessage_WSdkLogin	= 1;
	public static final int eMessage_WSdkReLogin	= 2;
	public static final int eMessage_WSdkLogout	= 3;
	public static final int eMessage_WSdkInitServer	= 4;
	public static final int eMessage_WSdkRecharge = 5;
	public static final int eMessage_WSdkRechargeSucc = 6;
	public static final int eMessage_WSdkAccountMgr = 7;
	public static final int eMessage_WSdkSubmitRoleInfo = 8;
	public static final int eMessage_WSdkRegSocial = 9;
	public static final int eMessage_WSdkSocialMsg = 10;
	public static final int eMessage_WSdkGetInventoryList = 11;
	public static final int eMessage_WSdkSendDataReport = 12;
	public static final int eMessage_WSdkExtraFunction = 13;
	/**
	 * Receives every forwarded call; while it is null, each forwarder, queued or direct, silently
	 * drops its call.
	 */
	private WSdkPlatform_Comm m_WSdkPlatform = null;
	private WSdkActivity  m_MainActivity = null;
	private int m_nPlatform;
	/**
	 * Created in init_wsdk and null until then, so a posting method called earlier throws a
	 * NullPointerException at sendMessage.
	 */
	private Handler m_Handler;
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static WSdkPlatform getInstance(){
		if(s_instance == null){
			s_instance = new WSdkPlatform();
		}

		return s_instance;
	}
	/**
	 * Stores the activity only when none is held yet, so a second call cannot replace it;
	 * init_wsdk overwrites it unconditionally.
	 */
	public void SetActivity(Activity activity){
		if(m_activity == null){
			m_activity = activity;
		}
	}
	public void init_wsdk(Activity activity, WSdkPlatform_Comm wsdk_platform, int nPlatform){
		Log.d("wsdk", "init activity:"+activity);
		m_activity = activity;
		
		// Binding to the main looper makes every queued backend request run on the UI thread,
		// whichever thread posted it; a request posted from the main thread is also deferred until
		// the current work returns rather than run inline.
		m_Handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
	            case eMessage_WSdkInit:
	            	WSdkPlatformInit_MainThread(msg);
	            	break;
	            case eMessage_WSdkLogin:
	            	WSdkLogin_MainThread(msg);
	            	break;
	            case eMessage_WSdkReLogin:
	                WSdkReLogin_MainThread(msg);
	                break;
	            case eMessage_WSdkLogout:
	            	WSdkLogout_MainThread(msg);
	            	break;
	            case eMessage_WSdkInitServer:
	            	WSdkInitServer_MainThread(msg);
	            	break;
	            case eMessage_WSdkRecharge:
	            	WSdkRecharge_MainThread(msg);
	            	break;
	            case eMessage_WSdkRechargeSucc:
	            	WSdkRechargeSucc_MainThread(msg);
	            	break;
	            case eMessage_WSdkAccountMgr:
	            	WSdkAccountMgr_MainThread(msg);
	            	break;
	            case eMessage_WSdkSubmitRoleInfo:
	            	WSdkSubmitRoleInfo_MainThread(msg);
	            	break;
	            case eMessage_WSdkRegSocial:
	            	WSdkRegSocial_MainThread(msg);
	            	break;
	            case eMessage_WSdkSocialMsg:
	            	WSdkSendMessageToSocial_MainThread(msg);
	            	break;
	            case eMessage_WSdkGetInventoryList:
	            	WSdkGetInventoryList_MainThread(msg);
	            	break;
	            case eMessage_WSdkSendDataReport:
	            	WSdkSendDataReport_MainThread(msg);
	            	break;
	            case eMessage_WSdkExtraFunction:
	            	WSdkExtraFunction_MainThread(msg);
	            	break;
	            // Unknown codes are ignored, so a new eMessage constant needs its own case here or
	            // its requests are dropped.
	            default:
	            	break;
	            }
			}
		};
		m_nPlatform = nPlatform;

		 try{
			 m_WSdkPlatform = wsdk_platform;
			 // The backend is assigned before this cast. If the activity is not a WSdkActivity,
			 // the ClassCastException is caught and printed, m_MainActivity keeps its previous
			 // value, and the backend is still kept.
			 m_MainActivity = (WSdkActivity) m_activity; 
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
	}
	private void WSdkExtraFunction_MainThread(Message msg){
		// A null obj passes through as a null String; every poster of this code stores a String,
		// so the cast holds.
		String data = (String) msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.extraFunction(data);
		}
	}
	public void WSdkExtraFunction(String data){
		// Each posting method follows this pattern: set what, fill obj or arg1, then enqueue.
		// sendMessage returns at once, and the backend call happens later on the main thread, in
		// the order the messages were sent to this handler.
		Message msg = new Message();
		msg.what = eMessage_WSdkExtraFunction;
		msg.obj = data;
		m_Handler.sendMessage(msg);
	}
	private void WSdkSendDataReport_MainThread(Message msg){
		String data = (String) msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.sendDataReport(data);
		}
	}
	public void WSdkSendDataReport(String data){
		Message msg = new Message();
		msg.what = eMessage_WSdkSendDataReport;
		msg.obj = data;
		m_Handler.sendMessage(msg);
	}
	private void WSdkPlatformInit_MainThread(Message msg) {
		Log.d("weysdk", "WSdkPlatformInit_mainThread");
		String data = (String) msg.obj;
		 // The activity read here is the one stored when the message is handled, not when
		 // WSdkPlatformInit was called.
		 if(m_WSdkPlatform != null){
	          m_WSdkPlatform.init(m_activity, data);
	     }
	}
	public void WSdkPlatformInit(String data){
		Log.d("weysdk", "WSdkPlatformInit:"+data);
		Message msg = new Message();
		msg.what = eMessage_WSdkInit;
		msg.obj = data;
		m_Handler.sendMessage(msg);
	}
	private void WSdkLogin_MainThread(Message msg){
		// Login carries its type in arg1, not obj.
		int loginType = msg.arg1;
		
		if(m_WSdkPlatform != null){
	          m_WSdkPlatform.login(loginType);
	     }
	}
	public void WSdkLogin(int loginType){
		
		Message msg = new Message();
		msg.what = eMessage_WSdkLogin;
		msg.arg1 = loginType;
		m_Handler.sendMessage(msg);
	}

	/**
	 * Carries only its code; the handler reads no payload for relogin.
	 */
	private void WSdkReLogin_MainThread(Message msg) {
		if(m_WSdkPlatform != null){
	          m_WSdkPlatform.relogin();
	     }
	}
    public void WSdkReLogin(){
		Message msg = new Message();
		msg.what = eMessage_WSdkReLogin;
		m_Handler.sendMessage(msg);
    }

	private void WSdkLogout_MainThread(Message msg) {
		Log.d("weysdk", "WSdkLogout_MainThread");
		 if(m_WSdkPlatform != null){
	          m_WSdkPlatform.logout();
	     }
	}
	public void WSdkLogout(){
		Log.d("weysdk", "WSdkLogout");
		Message msg = new Message();
		msg.what = eMessage_WSdkLogout;
		m_Handler.sendMessage(msg);
	}
	
	private void WSdkInitServer_MainThread(Message msg) {
		if(m_WSdkPlatform != null){
			String strServerInfo = (String)msg.obj;
			m_WSdkPlatform.initServer(strServerInfo);
		}
	}
	public void WSdkInitServer(String strServerInfo){
		Message msg = new Message();
		msg.what = eMessage_WSdkInitServer;
		msg.obj = strServerInfo;
		m_Handler.sendMessage(msg);
	}
	private void WSdkGetInventoryList_MainThread(Message msg){
		Log.d("weysdk", "WSdkGetInventoryList_MainThread");
		String strProductList = (String)msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.getInventoryList(strProductList);
		}
	}
	private void WSdkRecharge_MainThread(Message msg) {
		String strRechargeInfo = (String)msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.recharge(strRechargeInfo);
		}
	}
    public void WSdkGetInventoryList(String strProductList){
    	Log.d("weysdk", "GetInventoryList");
		Message msg = new Message();
		msg.what = eMessage_WSdkGetInventoryList;
		msg.obj = strProductList;
		m_Handler.sendMessage(msg);
    }

	public void WSdkRecharge(String strRechargeInfo){
		Log.d("weysdk", "recharge");
		Message msg = new Message();
		msg.what = eMessage_WSdkRecharge;
		msg.obj = strRechargeInfo;
		m_Handler.sendMessage(msg);
	}

	private void WSdkRechargeSucc_MainThread(Message msg){
		String strRechargeInfo = (String)msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.rechargeSucc(strRechargeInfo);
		}
	}
	/**
	 * Uses code 6, so the backend's rechargeSucc, not recharge, receives the string.
	 */
	public void WSdkRechargeSucc(String strRechargeInfo){
		Log.d("weysdk", "recharge");
		Message msg = new Message();
		msg.what = eMessage_WSdkRechargeSucc;
		msg.obj = strRechargeInfo;
		m_Handler.sendMessage(msg);
	}
	
	
	private void WSdkAccountMgr_MainThread(Message msg){
		Log.d("weysdk", "WSdkAccountMgr_MainThread");
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.accountMgr();
		}
	}
	public void WSdkAccountMgr(){
		Log.d("weysdk", "AccountMgr");
		Message msg = new Message();
		msg.what = eMessage_WSdkAccountMgr;
		m_Handler.sendMessage(msg);
	}
	
	private void WSdkSubmitRoleInfo_MainThread(Message msg){
		String strRoleInfo = (String)msg.obj;
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.submitRoleInfo(strRoleInfo);
		}
	}
	public void WSdkSubmitRoleInfo(String strRoleInfo){
		Message msg = new Message();
		msg.what = eMessage_WSdkSubmitRoleInfo;
		msg.obj = strRoleInfo;
		m_Handler.sendMessage(msg);
	}
	private void WSdkRegSocial_MainThread(Message msg){
		if(m_WSdkPlatform != null){
			String strSocialInfo = (String)msg.obj;
			m_WSdkPlatform.regSocial(strSocialInfo);
		}
	}
	public void WSdkRegSocial(String strInfo){
		Message msg = new Message();
		msg.what = eMessage_WSdkRegSocial;
		msg.obj = strInfo;
		m_Handler.sendMessage(msg);
	}
	private void WSdkSendMessageToSocial_MainThread(Message msg){
		if(m_WSdkPlatform != null){
			String strInfo = (String)msg.obj;
			m_WSdkPlatform.sendMessageToSocial(strInfo);
		}
	}
	public void WSdkSendMessageToSocial(String strInfo){
		Message msg = new Message();
		msg.what = eMessage_WSdkSocialMsg;
		msg.obj = strInfo;
		m_Handler.sendMessage(msg);
	}
	/**
	 * This and the lifecycle forwarders below call the backend synchronously on the caller's
	 * thread and bypass the Handler. They are safe to call before init_wsdk, but they do nothing
	 * until a backend is stored.
	 */
	public void WSdkOnExit(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onExit();
		}
	}
	public void WSdkOnCreate(Activity activity, Bundle savedInstanceState){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onCreate(activity, savedInstanceState);
		}
	}
	
	public void WSdkOnStart(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onStart();
		}
	}
	
    public void WSdkOnStop(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onStop();
		}
	}
    
    public  void WSdkOnResume(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onResume();
		}
	}
    
    public  void WSdkOnPause(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onPause();
		}
	}
    
	public  void WSdkOnRestart(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onRestart();
		}
	}
	public  void WSdkOnDestroy(){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onDestroy();
		}
	}
	/**
	 * Arguments go through unchanged, so the backend sees the same request and result codes the
	 * caller received.
	 */
	public  void WSdkOnActivityResult(int requestCode, int resultCode, Intent data){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void WSdkOnNewIntent(Intent intent){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onNewIntent(intent);
		}
	}
	
	public  void WSdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if(m_WSdkPlatform != null){
			m_WSdkPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
