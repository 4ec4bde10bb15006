/*
 * Stand-in for the Cocos2d-x engine's GL view: a GLSurfaceView that runs the engine's renderer,
 * drawing continuously while resumed and only on request while paused.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private Cocos2dxEditText mEditText;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}

	/** The engine's text input goes through this field. */
	public void setCocos2dxEditText(Cocos2dxEditText editText) {
		mEditText = editText;
	}

	@Override
	public void onPause() {
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
}
