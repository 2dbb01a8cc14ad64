package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's GL view (no renderer here): a plain view that hands typed
 * text on to the engine stand-in, NativeCallLog.
 */
public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void SetInputString(String strText) {
        NativeCallLog.record("SetInputString", strText);
    }
}
