package org.cocos2dx.lib;

import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not here): the activity that
 * would host the game's GL view. It shows a plain view in its place and gives the writable path.
 */
public class Cocos2dxActivity extends PermissionActivity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sWritablePath = getFilesDir().getAbsolutePath();
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
