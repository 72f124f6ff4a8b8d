/*
 * Stand-in for the cocos2d-x engine's activity, which is not part of this project. It only makes
 * the GL view through onCreateView() and sets it as the content view; no engine runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    // no engine runs, so there are no virtual buttons to show or hide
    public void setEnableVirtualButton(boolean value) {
    }
}
