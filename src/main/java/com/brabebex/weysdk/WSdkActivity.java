/*
 * Hosts the Unity player and passes the start, stop, resume, pause, restart, destroy,
 * activity-result, new-intent and permission-result callbacks to the shared WSdkPlatform. The
 * public underscore methods hand requests to WSdkPlatform. Before logging in, _login checks that
 * storage read and write permissions are held and requests them if needed. It stores the login
 * type so the permission callbacks can start that same login later. A refusal ends in a settings
 * dialog that reports a cancel through LoginUtil, and sendU3dMessage is the route by which results
 * go back to Unity.
 */
package com.brabebex.weysdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class WSdkActivity extends UnityPlayerActivity {
	String [] mPermissionsArray = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Request code passed to requestPermissions and matched in both onRequestPermissionsResult and
	 * onActivityResult.
	 */
	private int PERMISSION_CODE = 10101010;

	/**
	 * Screen size in pixels, read once in onCreate; onConfigurationChanged pins the Unity view to
	 * these values, so after a rotation it keeps the size measured at creation.
	 */
	private int width;
	private int height;
	/**
	 * Set by _login before any permission request so the later callbacks log in with the same
	 * type.
	 */
	private int loginType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = super.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		mUnityPlayer.getView().getLayoutParams().width = width;
		mUnityPlayer.getView().getLayoutParams().height = height;

		super.onConfigurationChanged(newConfig);
	}

	public void onStart() {
		super.onStart();
		WSdkPlatform.getInstance().WSdkOnStart();
	}

	public void onStop() {
		super.onStop();
		WSdkPlatform.getInstance().WSdkOnStop();
	}

	public void onResume() {
		super.onResume();
		WSdkPlatform.getInstance().WSdkOnResume();
	}

	public void onPause() {
		super.onPause();
		WSdkPlatform.getInstance().WSdkOnPause();
	}

	public void onRestart() {
		super.onRestart();
		WSdkPlatform.getInstance().WSdkOnRestart();
	}

	public void onDestroy() {
		super.onDestroy();
		WSdkPlatform.getInstance().WSdkOnDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		WSdkPlatform.getInstance().WSdkOnActivityResult(requestCode, resultCode, intent);

		// Only a result for PERMISSION_CODE with resultCode 1 restarts the login, using the stored
		// loginType.
		if(requestCode == PERMISSION_CODE && resultCode == 1) {
			WSdkPlatform.getInstance().WSdkLogin(loginType);
		}
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WSdkPlatform.getInstance().WSdkOnNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		WSdkPlatform.getInstance().WSdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d("Permission", "requestCode:" + requestCode);

		// Other request codes are only forwarded above. An empty grantResults leaves isAllGranted
		// true, so the login goes ahead; any single denial stops the loop and leads to the
		// settings dialog instead of asking again.
		if (requestCode == PERMISSION_CODE) {
			boolean isAllGranted = true;

			//判断是否所有的权限都已经授予了
			for (int grant : grantResults) {
				if (grant != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}

			Log.d("Permission", "isAllGranted:" + isAllGranted);
			if(isAllGranted) {
				WSdkPlatform.getInstance().WSdkLogin(loginType);
				return;
			}
			openAppDetails();
		}
	}

	/**
	 * The dialog cannot be dismissed without pressing a button. Both buttons report LoginCancel,
	 * and the positive one also opens this app's system details page where permissions can be
	 * changed, so the login is not retried from here.
	 */
	private void openAppDetails() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.permission_title) + "\n" + getString(R.string.permission_content1) + "\n" + getString(R.string.permission_content2));
		builder.setPositiveButton(getString(R.string.permission_ensure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				LoginUtil.getInstance().LoginCancel();
			}
		});
		builder.setNegativeButton(getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginUtil.getInstance().LoginCancel();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/*检查权限*/
	private boolean checkStoragePermission() {
		Log.d("Permission", "begin check");
		// Before Android 6.0 (API 23) permissions are granted at install time.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		boolean isAllGranted = checkPermissionAllGranted(mPermissionsArray);
		Log.d("Permission", "isAllGranted:" + isAllGranted);
		return isAllGranted;
	}

	/**
	 * Returns false at the first permission not granted; an empty array returns true.
	 */
	private boolean checkPermissionAllGranted(String[] permissions){
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				//如果有没有允许的权限，直接返回false
				return false;
			}
		}
		return true;
	}

	/*请求权限*/
	private void RequestPermission() {
		requestPermissions(mPermissionsArray, PERMISSION_CODE);
	}


	/////////////////////////////////////////////////////////for android sdk
	public void _init(String params) {
		WSdkPlatform.getInstance().WSdkPlatformInit(params);
	}

	public void _login(int type) {
		loginType = type;

		// When permissions are missing the login is deferred: RequestPermission starts the system
		// prompt and onRequestPermissionsResult calls WSdkLogin once all are granted.
		if(!checkStoragePermission()) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return;
			}
			RequestPermission();
			return;
		}

		WSdkPlatform.getInstance().WSdkLogin(type);
	}

	public void _relogin() {
		WSdkPlatform.getInstance().WSdkReLogin();
	}

	public void _logout()
	{
		WSdkPlatform.getInstance().WSdkLogout();

	}

	public void _initServer(String params)
	{
		WSdkPlatform.getInstance().WSdkInitServer(params);
	}

	/**
	 * This and the next two methods return a fixed value that does not depend on what WSdkPlatform
	 * did.
	 */
	public boolean _getInventoryList(String params)
	{
		WSdkPlatform.getInstance().WSdkGetInventoryList(params);
		return false;
	}

	public boolean _recharge(String params)
	{
		WSdkPlatform.getInstance().WSdkRecharge(params);
		return true;
	}

	public boolean _rechargeSucc(String params)
	{
		WSdkPlatform.getInstance().WSdkRechargeSucc(params);
		return false;
	}

	public String _getSystemInfo()
	{
		// Joins model, SDK level and release with commas; a device reporting SDK 30 and release
		// "11" gives "<model>,30,11". An exception leaves the empty string.
		String info = "";
		try {
			String model = Build.MODEL;
			String systemVer = "" + Build.VERSION.SDK_INT;
			String version = Build.VERSION.RELEASE;
			info = model + "," + systemVer + "," +version;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
	////////////////////////////////////////////////////////////////////


	public void _exit()
	{
		 WSdkPlatform.getInstance().WSdkOnExit();
	}

	/////////////////////////////////////////////////////////////////
	//提交角色信息
	public void _submitRoleInfo(String params) {
		WSdkPlatform.getInstance().WSdkSubmitRoleInfo(params);
	}

	//////////////////////////////////////////////////////////
	public static void sendU3dMessage(String methodName, String message) {
		// Static so LoginUtil can reach Unity without an activity reference; Unity calls
		// methodName on the GameObject named "Main" with message as its string argument.
		UnityPlayer.UnitySendMessage("Main", methodName, message);
	}

	public void _regSocial(String params) {
		WSdkPlatform.getInstance().WSdkRegSocial(params);
	}

	public void _sendMessageToSocial(String content) {
		WSdkPlatform.getInstance().WSdkSendMessageToSocial(content);
	}

	/**
	 * Keeps the first uid it sees in a file at the external storage root and returns the stored
	 * first line on later calls, so the result stays the same even when a different uid is passed.
	 * An empty file is rewritten with uid. When storage is not mounted, or an exception occurs
	 * before a read, uid is returned as given.
	 */
	public String _getLocalUniqueId(String uid) {
		String kingidStored = uid;
		try{
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(sdCardExist) {
				File file=new File(Environment.getExternalStorageDirectory(), "kingfishuuid.out");
				if(file.exists())
				{
					//read
					try (FileInputStream fis = new FileInputStream(file)) {
						InputStreamReader ireader = new InputStreamReader(fis,"UTF-8");
						BufferedReader breader = new BufferedReader(ireader);
						// Only the first line counts; null or an empty line means nothing usable
						// was stored.
						kingidStored = breader.readLine();
						if(kingidStored == null || kingidStored.isEmpty()){
							kingidStored = uid;
							//write
							try (FileOutputStream fos = new FileOutputStream(file)) {
								BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
								writer.write(uid);
								writer.close();
								fos.close();
							}
						}
						ireader.close();
						breader.close();
						fis.close();
					}
					Log.d("weysdk", "uuid:" + kingidStored);
				}
				else {
					//write
					try (FileOutputStream fos = new FileOutputStream(file)) {
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
						writer.write(uid);
						writer.close();
						fos.close();
					}
				}
			}
			else {
				Log.d("weysdk", "sd not exist, skip the process!");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return kingidStored;
	}

	//sdk data report channel
	public void _sendDataReport(String msg) {
		WSdkPlatform.getInstance().WSdkSendDataReport(msg);
	}

	public void _extraFunction(String msg) {
		WSdkPlatform.getInstance().WSdkExtraFunction(msg);
	}

	/////////////////////////////////////////////////////////////////
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if(needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	///////////////////////////////////////////////////////////////
}
