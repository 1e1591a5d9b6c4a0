/*
 * Main activity that sets up the weysdk platform layer with the Quick adapter and keeps that layer
 * pointed at itself. onCreate runs the parent setup and reads an integer channel flag from the
 * application meta-data. It hands a new WSdkPlatform_Quick and that flag to init_wsdk, and only
 * then calls WSdkOnCreate. onStart and onResume register this activity again before their parent
 * callbacks run.
 */
package com.brabebex.quick;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.brabebex.weysdk.WSdkActivity;
import com.brabebex.weysdk.WSdkPlatform;

public class MainActivity extends WSdkActivity {
    
    private int channelFlag = 217;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d("weysdk", "MainActivity onCreate");
        Log.d("weysdk", "bundle:" + savedInstanceState);
        if (savedInstanceState != null) {
            Log.d("weysdk", savedInstanceState.toString());
        }

        super.onCreate(savedInstanceState);

        try {
            // Without meta-data or a channel_flag entry the default 217 is kept.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            if (metaData != null) channelFlag = metaData.getInt("channel_flag", channelFlag);
            Log.d("weysdk", "initwsdk: " + channelFlag);
            // WSdkPlatform_Quick is built reflectively through its public no-arg constructor. If
            // that fails, the stack trace is printed and WSdkOnCreate below still runs.
            WSdkPlatform.getInstance().init_wsdk(this, WSdkPlatform_Quick.class.newInstance(), channelFlag);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of this app's own package is rethrown unchecked, so onCreate ends
            // here.
            throw new RuntimeException(e);
        }
        WSdkPlatform.getInstance().WSdkOnCreate(this, savedInstanceState);

    }

    public String _getPackageName(){
        return getApplicationContext().getPackageName();
    }

    public int _getChannelFlag() { return channelFlag; }

    @Override
    public void onStart() {
        WSdkPlatform.getInstance().SetActivity(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        WSdkPlatform.getInstance().SetActivity(this);
        super.onResume();
    }
}
