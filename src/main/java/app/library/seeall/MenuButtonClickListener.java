package app.library.seeall;

import android.view.View;
import android.widget.ImageView;

import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.library.DrawableRes;
import app.main.startup.LayoutIds;
import app.library.StringResources;
import app.main.startup.ViewIds;
import app.publications.flow.PagesPopupMenu;
import app.feed.menu.CheckedPopupMenuAdapter;
import app.feed.menu.PopupMenuItem;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005\u00a8\u0006\u0006"}, d2 = {"<anonymous>", "", "it", "Landroid/view/View;", "kotlin.jvm.PlatformType", "onClick", "com/evsanor/pressreader/android/oem/viewcontroller/OemMyLibrarySeeAllViewController$onCreateView$1$4"}, k = 3, mv = {1, 1, 16})
public final class MenuButtonClickListener implements View.OnClickListener {

    public final View view;
    public final SeeAllLibraryController controller;

    @Override
    public final void onClick(View it) {
        PagesPopupMenu popup = PagesPopupMenu.create(view.getContext());
        ArrayList<PopupMenuItem> items = new ArrayList<>();
        PopupMenuItem item = new PopupMenuItem(0, DrawableRes.i_edit_dark, view.getContext().getString(StringResources.edit), (String) null, new MenuItemClickListener(0, this, popup));
        item.layoutRes = LayoutIds.menu_list_item_light;
        items.add(item);
        item = new PopupMenuItem(0, DrawableRes.am_removeissues, view.getContext().getString(StringResources.pref_cleanup), (String) null, false, new MenuItemClickListener(1, this, popup));
        PressApp app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        UserPreferences prefs = app.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(prefs, "ServiceLocator.getInstance().userSettings");
        int keepDays = prefs.getAutoCleanup();
        item.countText = keepDays == -1 ? view.getContext().getString(StringResources.cleanup_never)
                : view.getContext().getString(StringResources.keep_back_issues, Integer.valueOf(keepDays));
        item.layoutRes = LayoutIds.menu_list_item_light;
        items.add(item);
        popup.setAdapter(new CheckedPopupMenuAdapter(view.getContext(), items));
        Intrinsics.checkNotNullExpressionValue(popup, "window");
        popup.setAnchorView((ImageView) view.findViewById(ViewIds.menu));
        popup.setWidth(ArticleUtils.scaleToDensity(16));
        popup.show();
    }

    public MenuButtonClickListener(View view, SeeAllLibraryController controller) {
        this.view = view;
        this.controller = controller;
    }
}
