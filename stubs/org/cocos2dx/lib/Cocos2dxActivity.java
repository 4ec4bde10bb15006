/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity, the base of the game's activities. The
 * engine runs in its native library, which this project does not hold.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
}
