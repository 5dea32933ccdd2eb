/*
 * A bottom navigation button made of an icon and a title, tied to a ScreenNavigator section.
 * configure sets it up once with both icon resources and a click action. A click on the inflated
 * root reports the section to the app-wide source, unless the section is MORE, and then runs the
 * action. setActive switches the icon, tint and opacity between the two states, and the active
 * flag is saved and restored with the view's instance state so the look survives recreation.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.util.ArticleUtils;
import app.core.ColorRes;
import app.base.shared.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;

public class NavigationBarButton extends LinearLayout {
	public final View rootView;
	public final ImageView iconView;
	public final TextView titleView;
	public View.OnClickListener clickAction;
	/**
	 * Icon resource shown when not active; setActive and setImageResource switch between this and
	 * activeIconRes.
	 */
	public int inactiveIconRes;
	public int activeIconRes;
	public boolean active;
	/**
	 * Section reported on click; MORE is never reported to the section source.
	 */
	public ScreenNavigator.NavigationSection actionType;

	/**
	 * Shows the inactive icon first. When isLarge is set, the same wrap-content params, centred at
	 * the top with a bottom margin of 8dp on large screens or 4dp otherwise, are applied to both
	 * the inner root and this button.
	 */
	public void configure(int buttonId, ScreenNavigator.NavigationSection section, int titleRes, int iconResource, int iconResourceActive, boolean isLarge, OnClickListener action) {

		setId(buttonId);
		actionType = section;
		inactiveIconRes = iconResource;
		activeIconRes = iconResourceActive;

		setAction(action);
		setTitle(titleRes);
		iconView.setImageResource(iconResource);
		if (isLarge) {
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.bottomMargin = ArticleUtils.scaleToDensity(ArticleUtils.isLargeScreen() ? 8: 4);
			rootView.setLayoutParams(params);
			setLayoutParams(params);
		}
	}

	public NavigationBarButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateLayout(context);
		rootView = findViewById(ResourceIds2.root_view);
		iconView = (ImageView)findViewById(ResourceIds2.icon);
		titleView = (TextView)findViewById(ResourceIds2.title);
		findViewById(ResourceIds2.badge);

		// Clicks are ignored while no action is set or the button is disabled.
		rootView.setOnClickListener(view -> {
            if (clickAction != null && isEnabled()) {
                if (actionType != ScreenNavigator.NavigationSection.MORE) {
                    PressApp.instance.cSource.onSectionSelected(actionType);
                }
                clickAction.onClick(view);
            }
        });
        // The button takes on the layout params declared for the inflated root.
        setLayoutParams(rootView.getLayoutParams());
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    // Assumes the state came from onSaveInstanceState below; the parent state must be passed
	    // to super first.
	    final SavedState ss = (SavedState) state;
	    super.onRestoreInstanceState(ss.getSuperState());
	    active = ss.active;
	    setActive(active);
	}

	@Override
	public Parcelable onSaveInstanceState() {
	    final Parcelable superState = super.onSaveInstanceState();
	    final SavedState ss = new SavedState(superState);
	    ss.active = active;
	    return ss;
	}

	public void setAction(OnClickListener action) {
		clickAction = action;
	}

	public void setActive(boolean active) {
		// Active uses full opacity with the active colour; inactive uses 0.6 alpha with the
		// inactive colour, for both icon and text.
		Resources res = getContext().getResources();
		int activeColor = res.getColor(ColorRes.navigation_bar_button_active);
		int inactiveColor = res.getColor(ColorRes.navigation_bar_button_inactive);
		iconView.setImageResource(active ? activeIconRes : inactiveIconRes);
		iconView.setColorFilter(active ? activeColor : inactiveColor);
		iconView.setAlpha(active ? 1 : 0.6f);
		titleView.setTextColor(active ? activeColor : inactiveColor);
		titleView.setAlpha(active ? 1 : 0.6f);
		this.active = active;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabled buttons are drawn at half opacity on top of any per-part alpha from setActive.
		setAlpha(enabled ? 1 : 0.5f);
		super.setEnabled(enabled);
	}

	public void setImageResource(int inactiveResource, int activeResource){
		inactiveIconRes = inactiveResource;
		activeIconRes = activeResource;
		iconView.setImageResource(inactiveResource);
	}

	public void setTitle(int title) {
		// A 0 resource id leaves the current text unchanged.
		if (title != 0) {
			titleView.setText(title);	
		}
	}

	public void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(LayoutRes.navigation_bar_button, this, true);
	}

	/**
	 * Carries only the active flag, written as 1 or 0 after the parent's state.
	 */
	public static class SavedState extends BaseSavedState {
	    public boolean active;

	    public SavedState(Parcelable superState) {
	        super(superState);
	    }

	    private SavedState(Parcel in) {
	        super(in);
	        active = in.readInt() != 0;
	    }

	    public SavedState(Parcel in, ClassLoader loader) {
	        super(in, loader);
	        active = in.readInt() != 0;
	    }

	    @Override
	    public void writeToParcel(Parcel out, int flags) {
	        super.writeToParcel(out, flags);
	        out.writeInt(active ? 1 : 0);
	    }

	    @TargetApi(Build.VERSION_CODES.N)
		@SuppressWarnings("unused")
	    public static final Creator<SavedState> CREATOR
	            = new ClassLoaderCreator<SavedState>() {
	        @Override
	        public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                // The class-loader constructor of BaseSavedState exists from API 24 (N) onward, so
                // older versions fall back to the plain one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    	            return new SavedState(in, loader);
	            } else{
	                return new SavedState(in);
	            }
	        }

	        @Override
	        public SavedState createFromParcel(Parcel source) {
	            return new SavedState(source);
	        }

	        @Override
	        public SavedState[] newArray(int size) {
	            return new SavedState[size];
	        }
	    };
	}
}
