/*
 * Wraps a Cocos2dxVideoView in a frame layout and manages a skip button drawn over it. The
 * constructor creates the video view for the given tag and adds it; enbaleButton builds and adds
 * the button on its first call and only makes it visible again on later calls, while disableButton
 * hides it once it exists. Clicking the button calls skipVideo on the video view.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class Cocos2dxVideoViewLayout extends FrameLayout {

	private String TAG = "Cocos2dxVideoView";
	private Handler mHandler = new Handler();
	protected Cocos2dxActivity mCocos2dxActivity = null;
	public Button mConfirm = null;
	public Cocos2dxVideoView mVideoView = null;
	private int mViewTag = 0;
	private boolean _isEnableButton = true;
	
	public Cocos2dxVideoViewLayout(Cocos2dxActivity cocos2dxActivity, int viewTag) {
		super(cocos2dxActivity);
		mViewTag = viewTag;
		mCocos2dxActivity = cocos2dxActivity;
		mVideoView = new Cocos2dxVideoView(cocos2dxActivity, viewTag, this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mVideoView,params);
	}

	public void disableButton() {
		Log.d(TAG, "disableButton");
		if(mConfirm != null) {
			Log.d(TAG, "disableButton111");
			this.mConfirm.setVisibility(View.INVISIBLE);
			_isEnableButton = false;
		}
	}
	
	public void enbaleButton() {
		Log.d(TAG, "enbaleButton");
		if(mConfirm == null) {
	        mConfirm = new Button(getContext());
			mConfirm.setText(getContext().getString(R.string.cocosvideoview_skip_label));
			mConfirm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mVideoView.skipVideo();
				}
			});
			// Alpha 150 out of 255 leaves the button background partly transparent over the video.
			mConfirm.getBackground().setAlpha(150);
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.gravity = android.view.Gravity.RIGHT | android.view.Gravity.TOP;
	        // Layout margins are in pixels, placing the button 20 px in from the right edge and 40
	        // px down from the top.
	        params.rightMargin = 20;
	        params.topMargin = 40;
	        this.addView(mConfirm, params);	
		}
		else {
			_isEnableButton = true;
			this.mConfirm.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnCompletionListener(Cocos2dxVideoView.OnVideoEventListener listener) {
		// The completion listener goes straight to the wrapped video view.
		this.mVideoView.setOnCompletionListener(listener);
	}
}
