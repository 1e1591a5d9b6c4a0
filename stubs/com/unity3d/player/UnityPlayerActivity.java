// Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity): the engine is not part
// of this project. It creates the player and shows its view full screen.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's own activity, this stub passes no pause, resume or destroy on to the player.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer.getView());
    }
}
