/* Stand-in for the Cocos2d-x engine's activity: loads the native library named by the android.app.lib_name meta-data and shows the GL view; there is no GL thread, so GL work runs on the main looper. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dx";
    private static final String META_LIB_NAME = "android.app.lib_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNativeLibrary();
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        // No renderer is set, so nothing is drawn, unlike the engine's view.
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void loadNativeLibrary() {
        String libName = null;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                libName = info.metaData.getString(META_LIB_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "activity not found: " + e.getMessage());
        }
        if (libName == null) {
            Log.e(TAG, "no " + META_LIB_NAME + " meta-data, no native library loaded");
            return;
        }
        Log.d(TAG, "loading native library " + libName);
        System.loadLibrary(libName);
    }
}
