/*
 * Stand-in for the cocos2d-x engine's activity: a plain Activity, with no engine behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * In this stub it is a plain Activity, unlike cocos2d-x, whose Cocos2dxActivity loads the native
 * library and builds its GL view.
 */
public class Cocos2dxActivity extends Activity {
}
