/*
 * Popup showing the breadcrumbs tip beside the header anchor of a LocalStoreDetailedList.
 * collectItems adds the "localstore_breadcrumbs" key through the user preferences, but only on
 * normal-or-larger screens. bindItems sets the tip's text and position. canShow blocks the popup
 * while a search is in use or the list is hidden, and otherwise defers to the base rules.
 */
package app.localstore.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import i.a.a.a.dialog.PopupDialog;
import app.resources2.StringResources;
import app.resources2.ViewIds;

import java.util.List;

public class BreadcrumbsTooltip extends PopupDialog {
    public final LocalStoreDetailedList detailedList;

    public BreadcrumbsTooltip(LocalStoreDetailedList detailedList, Activity activity, View anchorView) {
        super(activity, anchorView);
        this.detailedList = detailedList;
    }

    @Override
    public void collectItems(List<String> items) {
        // On small screens an empty array is passed, so no tip key is added there.
        PressApp.instance.getUserPreferences().appendUnique(items, ArticleUtils.isNormalOrLarger() ? new String[]{"localstore_breadcrumbs"} : new String[0]);
    }

    @Override
    public void bindItems(View popupView, List<String> items) {
        ToolTipView tipsBreadcrumbs = (ToolTipView) popupView.findViewById(ViewIds.tipsBreadcrumbs);

        tipsBreadcrumbs.getTextView().setText(StringResources.tips_breadcrumbs);
        ((RelativeLayout.LayoutParams) tipsBreadcrumbs.getLayoutParams()).topMargin = ArticleUtils.scaleToDensity(20);
        ((RelativeLayout.LayoutParams) tipsBreadcrumbs.getLayoutParams()).leftMargin = detailedList.header.getAnchorView().getRight()
                    + ((RecyclerViewEx) detailedList.listView.getCurrentList()).getItemHorizontalPadding();


        // Hidden on small screens, which matches collectItems adding no key there.
        tipsBreadcrumbs.setVisibility(ArticleUtils.isNormalOrLarger() ? View.VISIBLE : View.GONE);
        tipsBreadcrumbs.setArrowVisibility(false, true, false, false);
    }

    @Override
    public boolean canShow() {
        SearchView searchView = detailedList.getSearchView();
        // Search counts as in use when its edit field has focus or the query holds non-blank text;
        // the trim makes a whitespace-only query count as empty.
        if (searchView != null && (searchView.isEditFocused() || !TextUtils.isEmpty(searchView.getQuery().trim()))) {
            return false;
        }
        return super.canShow() && detailedList.getVisibility() == View.VISIBLE;
    }
}
