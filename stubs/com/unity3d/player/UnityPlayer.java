// Stand-in for Unity's engine player (com.unity3d.player.UnityPlayer): the engine is not part of this
// project. It holds a plain view where the game would render, and logs each message sent to the game
// under the tag "Unity" as "GameObject.method message", so that a run or a test can read what the game
// would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer {
    private final View view;

    public UnityPlayer(Context context) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
