/*
 * Checks the skip button of Cocos2dxVideoViewLayout inside a running AppActivity. enbaleButton
 * adds the button as the second child, shows 跳过 and places it at the top right. A click reports
 * completion for the layout's tag. Hiding the button and enabling it again reuses the same view
 * and adds no third child.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxVideoViewLayoutTest {

	@Test
	public void skipButtonSkipsTheVideoAndCanBeHiddenAndShownAgain() throws Exception {
		AppActivity activity = AppActivityTest.start().get();
		final List<String> events = new ArrayList<String>();
		Cocos2dxVideoViewLayout layout = new Cocos2dxVideoViewLayout(activity, 7);
		activity.setContentView(layout);
		layout.setOnCompletionListener(new Cocos2dxVideoView.OnVideoEventListener() {
			public void onVideoEvent(int tag, int event) {
				events.add(tag + " " + event);
			}
		});

		layout.enbaleButton();
		assertEquals(2, layout.getChildCount());
		assertSame(layout.mConfirm, layout.getChildAt(1));
		assertEquals("跳过", layout.mConfirm.getText().toString());
		assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) layout.mConfirm.getLayoutParams()).gravity);
		layout.mConfirm.performClick();
		// The click reaches the listener with tag 7 and EVENT_COMPLETED, which is 3 here, so the
		// list reads [7 3].
		assertEquals("[7 " + Cocos2dxVideoView.EVENT_COMPLETED + "]", events.toString());

		layout.disableButton();
		assertEquals(View.INVISIBLE, layout.mConfirm.getVisibility());
		View button = layout.mConfirm;
		layout.enbaleButton();
		// A second enbaleButton makes the existing button visible again instead of making a new
		// one.
		assertSame(button, layout.mConfirm);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(2, layout.getChildCount());
	}
}
