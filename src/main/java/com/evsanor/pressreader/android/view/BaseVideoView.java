/*
 * Sets out what a video view placed over a page must provide: attaching to a parent, taking a
 * video URL, reporting playback and following the page region it covers. Subclasses keep the
 * muted, playing and fullscreen flags and the callback.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseVideoView extends LinearLayout
{
	public interface Callback
	{
	}

	/** Told when the view is closed over its page. */
	public interface OnCloseListener
	{
		void onClose();
	}

	public boolean muted;
	public boolean playing;
	public boolean fullscreen;
	public Callback callback;

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BaseVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaseVideoView(Context context)
	{
		super(context);
	}

	/**
	 * The region rectangle is given in floating-point coordinates so subclasses can place
	 * themselves over it.
	 */
	public abstract void attachTo(ViewGroup parent);
	public abstract void setVideoUrl(String videoUrl);
	public abstract boolean isPlaying();
	public abstract void onLayoutRegion(RectF regionRect);
}
