// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity whose GL thread is
// played by the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    /** Queues the runnable on the main looper, which stands in for the engine's GL thread. */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
