/*
 * Popup of tips over the library screen, driven by two string keys: a left-panel tip and a
 * purchase-advice tip. collectItems decides which keys stay in the list, using the filter text,
 * the screen size, the list contents and whether any left-panel section has an update. bindItems
 * then shows or hides the two ToolTipViews and places them next to the first issue tile and the
 * first section with an update. bindItems also sets panelVisible, which canShow reads afterwards.
 */
package app.mylibrary;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;
import com.evsanor.pressreader.android.thumbnail.NewspaperItemView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import i.a.a.a.dialog.PopupDialog;
import app.localstore.list.ViewMode;
import app.resources2.DimenRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.util.List;

public class LibraryTipsHelper extends PopupDialog {
    public final MyLibraryLayout layout;
    /**
     * Set by bindItems on normal-or-larger screens to whether the left-panel tip fits above the
     * layout's bottom edge; the other branch leaves it unchanged.
     */
    public boolean panelVisible = true;

    public LibraryTipsHelper(MyLibraryLayout myLibraryLayout, Activity activity, View root) {
        super(activity, root);
        this.layout = myLibraryLayout;
    }

    @Override
    public void collectItems(List<String> itemsToShow) {
        boolean collect;
        String[] items = new String[0];
        com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController library = this.layout.viewController;
        // The left-panel key is chosen when an article view is attached, or when there is no
        // filter text on a normal-or-larger screen; any filter text selects the purchase-advice
        // key instead.
        if (library.articleView != null && library.isAttached()) {
            items = new String[]{"mylibrary_left_panel_invisibility"};
        } else if (TextUtils.isEmpty(layout.filter.filterText)) {
            if (ArticleUtils.isNormalOrLarger()) {
                items = new String[]{"mylibrary_left_panel_invisibility"};
            }
        } else {
            items = new String[]{"mylibrary_detailed_purchase_advice_invisibility"};
        }
        // The keys go through the user settings' appendUnique rather than being added directly, so
        // the settings decide which of them actually reach the list.
        PressApp.instance.getUserSettings().appendUnique(itemsToShow, items);
        LibraryListAdapter adapter = this.layout.getAdapter();
        // With no adapter or an empty library, no tip of any kind is offered.
        if (adapter == null || adapter.getItemCount() == 0) {
            itemsToShow.clear();
        }
        // Purchase advice survives only when the first list item's issue is hidden.
        if (adapter == null || adapter.items.isEmpty() || !adapter.items.get(0).issue.hidden) {
            itemsToShow.remove("mylibrary_detailed_purchase_advice_invisibility");
        }
        // The left-panel key is kept only when the section adapter exists, the device is online
        // and some section has an update; any other case falls through to the removal below.
        SectionAdapter leftPanelAdapter = (SectionAdapter) this.layout.leftPanel.getList().getAdapter();
        if (leftPanelAdapter != null) {
            collect = false;
            if (AppUtils.isNetworkConnected()) {
                for (DownloadState item : leftPanelAdapter.sections) {
                    if (item.isUpdateAvailable()) {
                        collect = true;
                        break;
                    }
                }
            }
            if (collect) {
                return;
            }
        }
        itemsToShow.remove("mylibrary_left_panel_invisibility");
    }

    @Override
    public void bindItems(View contentView, List<String> itemsToShow) {
        ToolTipView leftPanelTip = (ToolTipView) contentView.findViewById(ViewIds.tipsLeftPanel);
        ToolTipView adviceTip = (ToolTipView) contentView.findViewById(ViewIds.tipsAdvice);
        leftPanelTip.setArrowVisibility(false, true, false, false);
        leftPanelTip.getTextView().setText(StringResources.tips_my_library_left_panel);
        // Tip visibility follows the keys that collectItems left in the list.
        leftPanelTip.setVisibility(itemsToShow.contains("mylibrary_left_panel_invisibility") ? View.VISIBLE : View.GONE);
        RecyclerView.ViewHolder adviceHolder = MyLibraryLayout.getRecyclerView(this.layout).getCurrentList().findViewHolderForLayoutPosition(0);
        // The advice tip also needs a bound view holder at position 0, because it is anchored to
        // that tile.
        adviceTip.setVisibility((adviceHolder == null || !itemsToShow.contains("mylibrary_detailed_purchase_advice_invisibility")) ? View.GONE : View.VISIBLE);
        if (adviceHolder != null) {
            View view = adviceHolder.itemView;
            NewspaperItemView icon = (NewspaperItemView) ((ViewGroup) this.layout.issuesView.getCurrentList().findViewHolderForLayoutPosition(0).itemView).getChildAt(0);
            adviceTip.getTextView().setText(StringResources.tips_my_library_purchase_advice);
            RelativeLayout.LayoutParams adviceTipParams = (RelativeLayout.LayoutParams) adviceTip.getLayoutParams();
            // Horizontal anchor is the tile's left edge plus half the thumbnail width, offset by
            // 20 density units in Newsstand mode or -10 otherwise; e.g. left 0, thumbnail 200,
            // density 2 gives 100 + 40 = 140.
            adviceTipParams.leftMargin = ArticleUtils.scaleToDensity((this.layout.viewMode == ViewMode.Newsstand ? 1 : 0) != 0 ? 20 : -10) + ((view.getLeft() + (icon.getThumbnailWidth() / 2)) );
            // Vertical anchor is the tile's vertical centre, offset by 30 density units on
            // normal-or-larger screens or -10 otherwise.
            adviceTipParams.topMargin = ArticleUtils.scaleToDensity(ArticleUtils.isNormalOrLarger() ? 30 : -10) + ((view.getTop() + (view.getHeight() / 2)) );
            adviceTip.setArrowVisibility(false, true, false, false);
            adviceTip.setLayoutParams(adviceTipParams);
        }
        SectionAdapter adapter = (SectionAdapter) this.layout.leftPanel.getList().getAdapter();
        // Adds 48 density units per section row, plus 22 when the row shows a header, up to and
        // including the first section with an update. Example: a headed row without an update,
        // then a plain row with one, gives 48 + 22 + 48 = 118 units.
        int top = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                DownloadState item = adapter.sections.get(i);
                top += ArticleUtils.scaleToDensity(48);
                if (!StringUtils.isEmpty(item.statusText)) {
                    top += ArticleUtils.scaleToDensity(22);
                }
                if (item.isUpdateAvailable()) {
                    break;
                }
            }
        }
        int height = top;
        // On larger screens the tip sits to the right of the left panel, below the search header
        // height. panelVisible records whether its measured bottom still lies within the layout.
        if (ArticleUtils.isNormalOrLarger()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftPanelTip.getLayoutParams();
            params.leftMargin = this.layout.leftPanel.getList().getWidth() + ArticleUtils.scaleToDensity(10);
            params.topMargin = height + this.layout.getResources().getDimensionPixelOffset(DimenRes.search_header_list_item_height);
            int bottom = params.topMargin + leftPanelTip.getMeasuredHeight();
            if (bottom < this.layout.getHeight()) {
                this.panelVisible = true;
            } else {
                this.panelVisible = false;
            }
            leftPanelTip.setLayoutParams(params);
        } else {
            ((LinearLayout.LayoutParams) leftPanelTip.arrowUp.getLayoutParams()).gravity = Gravity.RIGHT;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftPanelTip.getLayoutParams();
            params.topMargin = this.layout.getResources().getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material) + height;
            params.addRule(11);
            leftPanelTip.setLayoutParams(params);
        }
    }

    @Override
    public boolean canShow() {
        // Besides the base checks, the popup needs the last layout pass to have fit, the layout to
        // be visible, and an item callback that is not in editing mode.
        return super.canShow() && this.panelVisible && this.layout.getVisibility() == View.VISIBLE && this.layout.itemCallback != null && !this.layout.itemCallback.editing;
    }
}
