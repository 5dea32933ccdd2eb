/*
 * Builds the reading screen's toolbar from an inflated layout and shows the issue masthead or
 * title, plus a date and page-position line. Most buttons publish a NavigationItems action on the
 * shared event bus, while back calls the activity directly. Screen size picks one of two button
 * sets: home and page-slider buttons on normal or larger screens, or a bottom bar with back,
 * contents, listen, switch and more buttons on smaller ones. setItem must run before updateTitle,
 * because updateTitle reads item and the dateText that setItem formats.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import app.events.EventBus;
import app.article.util.ArticleUtils;
import app.core.article.navigation.NavigationItems;
import app.issue.page.ArticleIdList;
import app.issue.page.Page;
import app.library.item.LibraryItem;
import app.core.ScreenNavigator;
import app.newspaper.render.LayoutRes;
import app.common.base.core.render.RouterChangeListener;
import app.newspaper.render.ResDrawable;
import app.newspaper.render.ViewIds;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar  extends RelativeLayout{

    public View topBar;
    public SearchView searchView;

    public final ImageView mastHeadView;
    /**
     * Issue date formatted by setItem; updateTitle shows it alone when there is no article list,
     * otherwise as the prefix of the position line.
     */
    public String dateText;
    public TextView titleView;
    public final TextView positionView;
    /**
     * Assigned only in the smaller-screen branch, so it stays null on larger screens;
     * setBottomVisibility checks for that.
     */
    public View bottomBar;

    public final PageSliderCompact pageSlider;

    public ImageView pageModeButton;

    /**
     * Null until setItem runs; updateTitle dereferences it without a check.
     */
    public LibraryItem item;

    public PageViewToolbar(Context context, AttributeSet attrs){
        super(context, attrs);

        // Inflating into this view lets the lookups below find its children; optional views may be
        // absent, which is why most lookups are null-checked.
        inflate(context, LayoutRes.page_view_toolbar, this);
        topBar = findViewById(ViewIds.pageViewToolbarTop);
        topBar.setBackgroundResource(ResDrawable.newspaper_view_toolbar);

        searchView = (SearchView)findViewById(ViewIds.searchView);
        if(searchView != null)
            searchView.setIconifiedByDefault(true);

        titleView = (TextView)findViewById(ViewIds.title);
        mastHeadView = (ImageView)findViewById(ViewIds.title_masthead);

        positionView = (TextView)findViewById(ViewIds.title_current_position);

        pageSlider = ((PageSliderCompact)findViewById(ViewIds.pageSliderCompact));

        pageModeButton = ((ImageView) findViewById(ViewIds.icPageMode));
        // This button is used without a null check here and in the constructor's last line, so the
        // layout must contain it.
        pageModeButton.setOnClickListener((v) -> {

            postAction(NavigationItems.Action.PageMode, null);

        });

        ImageView moreButton = ((ImageView) findViewById(ViewIds.icMore));

        if(moreButton != null)
            moreButton.setOnClickListener((v) -> {
                // Unlike page mode, More sends the tapped view along with the action.
                postAction(NavigationItems.Action.More, v);
            });

        // Screen size decides which of the two button sets gets listeners.
        if(ArticleUtils.isNormalOrLarger()) {
            ImageView homeButton = ((ImageView) findViewById(ViewIds.icHome));
            if (homeButton != null) {
                homeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                View hp = findViewById(ViewIds.homeParent);
                if (hp != null) {
                    findViewById(ViewIds.homeParent).setOnClickListener((v) -> {
                        postAction(NavigationItems.Action.Title, null);
                    });
                }
            }
            if (findViewById(ViewIds.icPageSlider) != null) {
                findViewById(ViewIds.icPageSlider).setOnClickListener((c) -> {
                    postAction(NavigationItems.Action.PageSlider, c);
                });
            }
        }
        else {
            bottomBar = findViewById(ViewIds.bottom);

            ImageView toolbar_back = ((ImageView) findViewById(ViewIds.back));
            if (toolbar_back != null) {
                toolbar_back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // Once the back icon exists, backParent is assumed to exist as well; it is not
                // null-checked.
                findViewById(ViewIds.backParent).setOnClickListener((v) -> {

                    // Back bypasses the event bus and goes straight to the hosting activity.
                    ScreenNavigator.getActivityFromContext(getContext()).onBackPressed();

                });
            }

            View tools_toc = findViewById(ViewIds.tools_toc);
            if (tools_toc != null) {
                tools_toc.setOnClickListener((v) -> {
                    postAction(NavigationItems.Action.PageSlider, v);
                });
            }

            View tools_listen = findViewById(ViewIds.tools_listen);
            if (tools_listen != null) {
                tools_listen.setOnClickListener((v) -> {
                    postAction(NavigationItems.Action.Radio, null);
                });
            }

            View tools_switchToSf = findViewById(ViewIds.tools_switch_to_sf);
            if (tools_switchToSf != null) {
                tools_switchToSf.setOnClickListener((v) -> {
                    postAction(NavigationItems.Action.TextView, null);
                });
            }

            View tools_more = findViewById(ViewIds.tools_more);
            if (tools_more != null) {
                tools_more.setOnClickListener((v) -> {
                    postAction(NavigationItems.Action.More, findViewById(ViewIds.tools_more));
                });
            }
        }


        // Starts in single-page mode, so the icon offered is the double-page one.
        setDoublePage(false);
    }

    /**
     * Wraps the action code and an optional view in one event and publishes it on the singleton
     * bus.
     */
    public final void postAction(NavigationItems.Action code, View v){
        EventBus.instance.events.publish(new NavigationItems(code, v));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * GONE frees the space of the bottom bar and slider, unlike setTopVisibility, which uses
     * INVISIBLE.
     */
    public void setBottomVisibility(boolean b) {
        if(bottomBar != null)
            bottomBar.setVisibility(b ? VISIBLE : GONE);
        if(pageSlider != null)
            pageSlider.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * The icon shows the mode to switch to: true (double page) shows the single-page icon.
     */
    public void setDoublePage(boolean b) {

        if(pageModeButton != null)
            pageModeButton.setImageResource(b ? ResDrawable.i_singlepage : ResDrawable.i_doublepage);
    }

    public void setDoublePageVisibility(boolean b) {

        if(pageModeButton != null)
            pageModeButton.setVisibility(b ? VISIBLE : GONE);    }

    public void setItem(LibraryItem item) {

        this.item = item;

        if(ArticleUtils.isNormalOrLarger()){

            // Right-to-left issues right-align homeParent, others right-align the top-right
            // container; the rule is added to the existing layout params in place.
            View homeParent = findViewById(item.rightToLeft ? ViewIds.homeParent : ViewIds.pageViewToolbarTopRight);
            if(homeParent != null){
                LayoutParams params = (LayoutParams) homeParent.getLayoutParams();
                params.addRule(ALIGN_PARENT_RIGHT);
            }
        }

        // The masthead is applied only when its file exists; otherwise the title view is left as
        // it is.
        if(this.item.getColorMastheadFile().exists()){
            setMastHead(this.item.getColorMastheadFile());
        }

        dateText = this.item.formatDate(getResources().getString(RouterChangeListener.date_format_1), Locale.getDefault());
        updateTitle(false);

    }

    public void setMastHead(File file) {
        if(mastHeadView != null){
            try {
                // decodeFile returns null for an unreadable file; turning that into an exception
                // lets the single catch restore the text title, and catching Throwable also covers
                // out-of-memory errors during decoding.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null)
                    throw new IllegalStateException("Masthead could not be decoded");
                mastHeadView.setImageBitmap(bitmap);
                mastHeadView.setVisibility(VISIBLE);
                titleView.setVisibility(GONE);
            } catch (Throwable e){
                mastHeadView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if(titleView != null)
            titleView.setText(title);
    }

    public void setTopVisibility(boolean b) {
        // INVISIBLE keeps the top bar's space in the layout.
        topBar.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    public void goBack(View v){
        ScreenNavigator.getActivityFromContext(getContext()).onBackPressed();
    }

    public void updateTitle(boolean isSpread) {

        if(positionView != null){
            // Without an article list there is no page data, so only the date is shown.
            ArticleIdList articleIdList = item.articleIdList;

            if(articleIdList == null){
                positionView.setText(dateText);
                return;
            }

            // currentPage is 1-based: page 3 reads index 2 of the page list.
            Page page = articleIdList.getPages().get(item.currentPage - 1);
            String pageNumberText;

            // right-to-left issues list the higher page number first
            if(isSpread && !page.isLast() && !page.isFirst())
                if (item.rightToLeft)
                    pageNumberText = String.format(getContext().getString(RouterChangeListener.title_page_spread), page.number + 1, page.number, item.pageCount);
                else
                    pageNumberText = String.format(getContext().getString(RouterChangeListener.title_page_spread), page.number, page.number + 1, item.pageCount);
            else
                pageNumberText = String.format(getContext().getString(RouterChangeListener.title_page), page.number, item.pageCount);

            // Date and page text are joined with a middle dot.
            positionView.setText(String.format("%1$s \u00b7 %2$s", dateText, pageNumberText));

            // The slider is refreshed only after the position text has been updated.
            if(pageSlider != null)
                pageSlider.refreshPosition();

        }
    }

}
