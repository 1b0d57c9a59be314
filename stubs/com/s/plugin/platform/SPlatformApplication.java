/*
 * Stand-in for the channel platform SDK's application class: a plain Application.
 */
package com.s.plugin.platform;

import android.app.Application;

public class SPlatformApplication extends Application {
}
