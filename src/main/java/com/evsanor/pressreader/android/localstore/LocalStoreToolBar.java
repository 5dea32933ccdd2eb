/*
 * Inflates the local store toolbar and picks phone or tablet variants of the back and more views
 * from ArticleUtils.isNormalOrLarger(). Clicks on edit, home, centre title and more go to empty
 * hook methods that subclasses override, while both back targets call the activity's
 * onBackPressed. The constructor calls setState(true, false), so the toolbar starts in its root
 * state. setState, setTitleLeftMargin and clearTitle then change visibility, the breadcrumb offset
 * and the title content as the screen navigates.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ScreenNavigator;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;
import app.article.util.ArticleUtils;

public class LocalStoreToolBar extends RelativeLayout {

	public View centerTitleParent;
	public ImageView centerTitleIcon;
	public ViewGroup titleContainer;
	public TextView centerTitleView;
	public ViewGroup leftIconsContainer;
	public ImageView backButton;
	public View moreButton;
	public HorizontalScrollView titleScroll;
	public ImageView homeButton;
	public ImageView editButton;
	public ImageView titleMoreIcon;
    public View toolbarLine;

	public LocalStoreToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(LayoutRes.local_store_toolbar, this);
		toolbarLine = findViewById(ViewIds.toolbar_line);
		titleContainer = (ViewGroup) findViewById(ViewIds.toolbar_title);
		centerTitleView = (TextView) findViewById(ViewIds.titleCenter);
		leftIconsContainer = (ViewGroup) findViewById(ViewIds.toolbar_icons_left);
		// Phones and tablets use different view ids for back and more, and whichever view is
		// chosen here is the one setState later shows or hides.
		backButton = (ImageView) findViewById(ArticleUtils.isNormalOrLarger() ? ViewIds.toolbar_back_tablet : ViewIds.toolbar_back);
		moreButton = findViewById(ArticleUtils.isNormalOrLarger() ? ViewIds.moreTablet : ViewIds.morePhoneParent);
		titleScroll = (HorizontalScrollView) findViewById(ViewIds.toolbar_titleScroll);
		homeButton = (ImageView) findViewById(ViewIds.toolbar_home_tablet);
		editButton = (ImageView) findViewById(ViewIds.editTablet);
		editButton.setImageResource(DrawableIds.i_edit_dark);
		titleMoreIcon = (ImageView)findViewById(ViewIds.titleMore);
		homeButton.setVisibility(ArticleUtils.isNormalOrLarger() ? VISIBLE : GONE);

		backButton.setOnClickListener(v -> ScreenNavigator.getActivityFromContext(getContext()).onBackPressed());

		editButton.setOnClickListener(v -> onEditClicked());

		centerTitleIcon = (ImageView) findViewById(ViewIds.titleCenterIcon);
		centerTitleIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		centerTitleParent = findViewById(ViewIds.titleCenterParent);

		centerTitleParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCenterTitleClicked();
			}
		});

		// Root state: the title is cleared, the more button is GONE, the back button is INVISIBLE,
		// the toolbar line is INVISIBLE, and the centre title's left margin is 14 dp scaled to
		// density.
		setState(true, false);
		
		if(ArticleUtils.isNormalOrLarger()){
            // On larger screens the root background is set to colour 0, which is fully transparent
            // in ARGB.
            findViewById(ViewIds.localStoreToolbarRoot).setBackgroundColor(0);
		}
		
		moreButton.setOnClickListener(v -> onMoreClicked(moreButton));

		// Taps on the back parent area do the same as the back button, so the larger touch area
		// also navigates back.
		findViewById(ViewIds.backParent).setOnClickListener(v -> ScreenNavigator.getActivityFromContext(getContext()).onBackPressed());

		homeButton.setOnClickListener(v -> onHomeClicked());
	}

	public View getMoreView() {
		return moreButton;
	}

	public void setCenterTitle(String title) {
		centerTitleView.setText(title);
	}

	public void setCenterTitleMoreIconVisibility(int visibility) {
		titleMoreIcon.setVisibility(visibility);
	}

	public void setEditEnabled(boolean enabled) {
		// Only the tint changes: white when enabled, the disabled menu text colour otherwise. The
		// click listener stays attached, so onEditClicked still runs while the icon looks
		// disabled.
		editButton.setColorFilter(enabled ? Color.WHITE : getResources().getColor(ColorRes.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
	}
	
	public void setEditVisibility(boolean visible){
		editButton.setVisibility(visible ? VISIBLE: GONE);
	}

    public void setHomeButtonAlpha(float alpha) {
        this.homeButton.setAlpha(alpha);
    }

    public void setHotSpotVisibility(boolean visible) {
        findViewById(ViewIds.hotSpotParent).setVisibility(visible ? VISIBLE: GONE);
    }

    public void setState(boolean isRoot, boolean hasBack) {
        // The divider line shows only on larger screens when not at the root, and is INVISIBLE
        // (not GONE) otherwise, so it keeps its space.
        toolbarLine.setVisibility(isRoot || !ArticleUtils.isNormalOrLarger() ? INVISIBLE : VISIBLE);
		backButton.setVisibility(hasBack ? VISIBLE : INVISIBLE);
		if(isRoot){
			clearTitle();
		}
		moreButton.setVisibility(isRoot ? GONE : VISIBLE);
		ViewGroup.MarginLayoutParams centerLayoutParams = (ViewGroup.MarginLayoutParams)centerTitleParent.getLayoutParams();
		// The centre title moves right to leave room for the back button: 61 dp scaled when back
		// is shown, 14 dp otherwise. The margin is written into the existing layout params object.
		centerLayoutParams.leftMargin= ArticleUtils.scaleToDensity(hasBack ? 61 : 14);
	}

	public void setTitleLeftMargin(float pixels) {
		// Adds an 8 dp gap, then clamps so the title never starts left of the home button. For
		// example, at density 2 a call with 100 gives 116, and if homeButton.getRight() is 120 the
		// result is max(116, 136) = 136.
		pixels += ArticleUtils.scaleToDensity(8);
		pixels = Math.max(pixels, homeButton.getRight() + ArticleUtils.scaleToDensity(8));
		// The title container and the left icons container get the same translation, so they move
		// together.
		titleContainer.setTranslationX(pixels);
		leftIconsContainer.setTranslationX(pixels);
	}

	public void clearTitle() {
		// Removes the breadcrumb views that MyLibraryLayout.updateToolbar adds, and empties the
		// centre text.
		titleContainer.removeAllViews();
		centerTitleView.setText("");
	}

	/**
	 * These hooks are empty here and are meant to be overridden; the constructor's click listeners
	 * call them.
	 */
	public void onEditClicked() {}
	public void onHomeClicked() {}
	public void onCenterTitleClicked() {}
	public void onMoreClicked(View v) {}
}
