// Stand-in for Unity's engine: the game's activity sets currentActivity before it calls Java code.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
