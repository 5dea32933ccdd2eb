/*
 * Shows a circular user avatar, showing initials or a placeholder drawable until Glide has loaded
 * the remote image. setAvatar derives the initials, and currentUrl tracks which URL is wanted, so
 * repeated calls with the same URL do nothing and a load posted earlier is skipped if the URL has
 * changed since. loadImage normalizes the URL, asks for a square image sized to the view and fades
 * it in; a failed load clears currentUrl so the same URL is tried again. Every constructor runs
 * initView, which inflates the layout and ends in reset.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;

import app.press.reader.core.AnimResourceIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StyleableIds;
import app.di.providers.PressApp;
import app.feed.net.ServiceSettings;
import app.util.StringUtils;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.util.Preconditions;

public class AvatarView extends RelativeLayout {

	/**
	 * URL of the image wanted now; null means none, so the next setAvatar with any non-empty URL
	 * starts a load.
	 */
	public String currentUrl;
	public TextView placeholderText;
	public ImageView avatarImage;
	public ImageView placeholderImage;
	public Drawable placeholderDrawable;
	public RequestManager imageLoader;
	public AvatarView(Context context) {
		super(context, null);
		initView(context, null, 0, 0);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The placeholder drawable comes from XML attributes only when attrs is given; with the
	 * one-argument constructor it stays null and the text placeholder is used.
	 */
	public final void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AvatarView, defStyleAttr, defStyleRes);
			placeholderDrawable = a.getDrawable(StyleableIds.AvatarView_placeholderDrawable);
			a.recycle();
		}
		
		LayoutInflater.from(getContext()).inflate(LayoutRes.avatar, this);
		
		avatarImage = (ImageView) findViewById(ResourceIds2.avatar_image);
		placeholderText = (TextView) findViewById(ResourceIds2.avatar_placeholder);
		placeholderImage =  (ImageView) findViewById(ResourceIds2.avatar_image_placeholder);
		// Glide is bound to the application context held by PressApp, so requests follow the app
		// rather than an activity lifecycle.
		if(imageLoader == null)
			imageLoader = Glide.with(PressApp.instance.context);
		// The placeholder drawable is loaded circle-cropped on a later pass of the UI thread.
		placeholderImage.post(() -> {imageLoader.load(placeholderDrawable)
				.apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(placeholderImage);});
		reset();
	}

	/**
	 * Initials come from the first two whitespace-separated words: "Jane Doe" gives "JD", "Cher"
	 * gives "C", and an empty name gives "".
	 */
	public void setAvatar(String name, String url) {
		
		String placeholder = "";
		try {
			if (!TextUtils.isEmpty(name)) {
				String [] names = name.split("\\s+");
				if (names.length > 1) {
					placeholder = String.format("%s%s", names[0].substring(0,1).toUpperCase(), names[1].substring(0,1).toUpperCase()); 	
				} else {
					placeholder = name.substring(0,1).toUpperCase();
				}
			}
		} catch (Exception ex) {
			placeholder = name.substring(0,1).toUpperCase();
		}
		if(TextUtils.isEmpty(url)) {
			showPlaceholder(placeholder); 
			currentUrl = null;
			if (imageLoader != null) {
				imageLoader.clear(avatarImage);
			}
		}
		else {
			// The same URL as before skips everything, including the placeholder update, so an
			// image already shown is not reloaded.
			if(!url.equals(currentUrl)) {
				showPlaceholder(placeholder);
				currentUrl = url;
				if (imageLoader != null) {
					imageLoader.clear(avatarImage);
				}
				else {
					imageLoader = Glide.with(PressApp.instance.context);
				}
				// Before layout the width is 0, so the load is posted and runs only if no later
				// setAvatar has changed currentUrl.
				if (getWidth() > 0) {
					loadImage(url);
				}
				else {
					this.post(() -> { if (url.equals(currentUrl)) loadImage(url); });
				}
			}
		}
	}

	/**
	 * Protocol-relative URLs get "https:", and anything not starting with "http" is prefixed with
	 * a fixed site base.
	 */
	public final void loadImage(String url) {
		final RequestManager loader = imageLoader;
		int requiredWidth = getWidth();
		if(!TextUtils.isEmpty(url)) {
			if(url.startsWith("//"))
				url = StringUtils.newBuilder("https:", url);
			if(!url.startsWith("http")) {
				url = "https://www.newsstand.example/" + url;
			}
			if(!url.contains("width") && requiredWidth > 0) {
				if (!url.contains("?")) {
					url = StringUtils.newBuilder(url, "?");
				}
				url = String.format("%s&width=%s&height=%s",
						url,
						requiredWidth,
						requiredWidth);
			}
		}
		RequestBuilder request = loader.load(url).listener(new RequestListener(){

			@Override
			public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
										   com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
			 {
				avatarImage.setVisibility(View.VISIBLE);
				// Returning false in either callback lets Glide go on and update the target
				// itself.
				return false;
            }

			@Override
			public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {	
				// Clearing currentUrl means a later setAvatar with the same URL tries again
				// instead of being skipped.
				currentUrl = null;
                return false;
            }
	    })
		.apply(new com.bumptech.glide.request.RequestOptions().circleCrop());
		// The image appears with the popup_out_scale view animation as its Glide transition.
		int popupOutScale = AnimResourceIds.popup_out_scale;
		TransitionOptions transitionOptions = new GenericTransitionOptions<>();
		com.bumptech.glide.request.transition.ViewAnimationFactory animationFactory = new com.bumptech.glide.request.transition.ViewAnimationFactory<>(popupOutScale);
		Preconditions.checkNotNull(animationFactory, "Argument must not be null");
		transitionOptions.transition(animationFactory);
		request.transition(transitionOptions).into(avatarImage);
	}

	/**
	 * A placeholder drawable wins over the initials text, but the text is updated in both cases.
	 */
	public final void showPlaceholder(String placeholder) {
		avatarImage.setVisibility(View.INVISIBLE);
		if (placeholderDrawable != null) {
			placeholderText.setVisibility(View.INVISIBLE);
			placeholderImage.setVisibility(View.VISIBLE);

		} else {
			placeholderText.setVisibility(View.VISIBLE);
			placeholderImage.setVisibility(View.INVISIBLE);
		}
		
		placeholderText.setText(placeholder);
	}

	/**
	 * Clearing currentUrl forces the next setAvatar to reload even an unchanged URL.
	 */
	public void reset() {
		currentUrl = null;
		if (imageLoader != null) {
			imageLoader.clear(avatarImage);
		}
		if (avatarImage != null) {
			avatarImage.setImageDrawable(null);
		}
		showPlaceholder("");
	}
}
