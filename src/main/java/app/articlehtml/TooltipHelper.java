/*
 * A popup that shows reading-mode tips over the article WebView root. collectItems starts from
 * keys added by appendUnique from pelriDorHiddenKeys. It then drops each tip whose feature is
 * absent: the menu before the controller is ready, the page-view switch outside PelriDor mode, and
 * the bookmark and expand tips when their rectangle lists are empty. bindItems shows the
 * action-menu and expand-gesture tips for the kept keys and places them against screen-based
 * rectangles. canShow refuses while there is no controller or the root is not visible.
 */
package app.articlehtml;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.core.DimenRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import i.a.a.a.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class TooltipHelper extends PopupDialog {

	public final ArticleHtmlWebViewRoot root;

	public TooltipHelper(ArticleHtmlWebViewRoot root,
	                     Activity activity, View anchor) {
		super(activity, anchor);
		this.root = root;
	}

	@Override
	public void collectItems(List<String> keys) {
		// Without a controller the key list is returned untouched, so no hidden keys are added.
		if (root.controller == null) return;

		PressApp.instance.getTipsSettings().appendUnique(
				keys, ArticleHtmlController.pelriDorHiddenKeys);
		if (!root.controller.ready) {
			keys.remove("pelridor_action_menu_invisibility");
		}
		if (root.controller.viewMode != ArticleHtmlController.ViewMode.PelriDor) {
			keys.remove("pelridor_switch_pageview_invisibility");
		}
		if (root.pelriDorRects.bookmarkRects.isEmpty()) {
			keys.remove("pelridor_bookmark_invisibility");
		}
		if (root.pelriDorRects.readmoreRects.isEmpty()) {
			keys.remove("pelridor_expand_gestures_invisibility");
		}
	}

	@Override
	public void bindItems(View content, List<String> keys) {
		ArrayList<Rect> ignoredRects = new ArrayList<>();
		// offset is the action-bar height less 5 dp. For example, a 112 px bar at density 2 gives
		// 112 - 10 = 102 px.
		int offset = (int) (root.getResources()
				.getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material) - 5 * ArticleUtils.density);
		ToolTipView tipsGesture = content.findViewById(ResourceIds2.tipsExpandGesture);
		ToolTipView tipsMenu = content.findViewById(ResourceIds2.tipsActionMenu);

		tipsMenu.getTextView().setText(StringResourceIds.tips_sf_action_menu);
		tipsMenu.setVisibility(keys.contains("pelridor_action_menu_invisibility") ?
				View.VISIBLE : View.GONE);

		tipsGesture.getTextView().setText(StringResourceIds.tips_sf_expand_gestures);
		tipsGesture.setVisibility(keys.contains("pelridor_expand_gestures_invisibility") ?
				View.VISIBLE : View.GONE);

		Point point = ArticleUtils.getRealScreenSize(root.getContext());
		int rightPartWidth = 0;
		int screenWidth = point.x;

		// The content area runs from offset down to the root height plus one action-bar height.
		// rightPartWidth is 0, so its width is the full real screen width.
		int top = root.getHeight() + root.getResources().getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material);
		Rect selectedContentRect = new Rect(0, offset, rightPartWidth + screenWidth, top);

		int leftpos = (int) (screenWidth - 5 * ArticleUtils.density);
		int topPos = offset;
		// menuRect collapses to a single point 5 dp left of the right screen edge at offset, which
		// the menu tip is positioned around.
		Rect menuRect = new Rect(leftpos, topPos, 0, 0);
		menuRect.right = menuRect.left;
		menuRect.bottom = menuRect.top;
		// A 120 dp square at the bottom-left corner of the content area is passed as an ignored
		// region for both tips.
		ignoredRects.add(new Rect(0, (int) (selectedContentRect.bottom - 120 * ArticleUtils.density),
                (int) (120 * ArticleUtils.density), selectedContentRect.bottom));
		tipsMenu.positionAround(ignoredRects, menuRect, selectedContentRect, ToolTipView.Placement.values());

		// These Rects belong to root.pelriDorRects and are changed in place. For example, on a
		// 1080 px screen a rect with right 1100 gets diff 20, and both its left and right move 20
		// px left.
		for(Rect rect : root.pelriDorRects.readmoreRects) {
			rect.left += rightPartWidth;
			rect.right += rightPartWidth;

			// keep the gesture area inside the screen
			if (rect.right > screenWidth) {
				int diff = rect.right - screenWidth;
				rect.left -= diff;
				rect.right -= diff;
			}

			tipsGesture.positionAround(
					ignoredRects, rect, selectedContentRect,
					new ToolTipView.Placement[]{ToolTipView.Placement.TopEnd,
					ToolTipView.Placement.BottomEnd});
			// The loop stops at the first rectangle after which the gesture tip is visible. A tip
			// hidden by its key never stops it, so every rectangle is then shifted.
			if (tipsGesture.getVisibility() == View.VISIBLE) {
				return;
			}
		}
	}

	@Override
	public boolean canShow() {
		// The controller and root visibility are checked before the base class gets its say.
		if (root.controller == null) return false;
		if (root.getVisibility() != View.VISIBLE) return false;
		return super.canShow();
	}

}
