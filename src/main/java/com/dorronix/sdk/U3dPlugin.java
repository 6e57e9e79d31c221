/*
 * Forwards a game progress report to Android's info-level log.
 */
package com.dorronix.sdk;

import android.util.Log;

public class U3dPlugin {

    // 上报游戏进度，key 作为日志标签
    public static void upLogProgressGame(String key, String progress) {
        Log.i(key, progress);
    }
}
