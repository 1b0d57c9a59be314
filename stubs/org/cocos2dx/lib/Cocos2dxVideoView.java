/*
 * Stand-in for the cocos2d-x engine's video view: a plain VideoView that can be skipped.
 */
package org.cocos2dx.lib;

import android.widget.VideoView;

/**
 * In this stub it extends VideoView, unlike cocos2d-x, where Cocos2dxVideoView extends
 * SurfaceView.
 */
public class Cocos2dxVideoView extends VideoView {

	public static final int EVENT_COMPLETED = 3;

	public interface OnVideoEventListener {
		void onVideoEvent(int tag, int event);
	}

	private int mViewTag;
	private OnVideoEventListener mOnVideoEventListener;

	public Cocos2dxVideoView(Cocos2dxActivity activity, int viewTag, Cocos2dxVideoViewLayout layout) {
		super(activity);
		mViewTag = viewTag;
	}

	public void setOnCompletionListener(OnVideoEventListener listener) {
		mOnVideoEventListener = listener;
	}

	/**
	 * Stops the video and tells the listener that it completed.
	 */
	public void skipVideo() {
		stopPlayback();
		if (mOnVideoEventListener != null) {
			mOnVideoEventListener.onVideoEvent(mViewTag, EVENT_COMPLETED);
		}
	}
}
