/*
 * Side navigation panel for the newspaper viewer that moves in and out through its horizontal
 * translation, mirrored for right-to-left issues. setItem must run first: it inflates the layout,
 * wires buttons to listeners, hides the action buttons and snaps the panel to its hidden position,
 * and most other methods use the issue and views it sets. Animated moves drive the inner
 * MyAnimation's scrollX setter through an ObjectAnimator. dragBy and dragProgress move the panel
 * by hand, and autoSlideBack animates it closed after a drag. loadIssueDates fills the calendar
 * from the local library catalog and then from a reactive latest-issues subject, whose
 * subscription is dropped on detach.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import app.events.EventBus;
import app.catalog.Publication;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.notify.Resource;
import app.core.article.navigation.NavigationItems;
import app.library.item.MyLibraryCatalog;
import app.library.item.LibraryItem;
import app.di.providers.PressApp;
import app.newspaper.render.LayoutRes;
import app.newspaper.render.PanelTextButtonListener;
import app.newspaper.render.PanelFavoritesListener;
import app.newspaper.render.PanelBackButtonListener;
import app.newspaper.render.PanelBackClickListener;
import app.newspaper.render.PanelRadioListener;
import app.newspaper.render.PanelFontListener;
import app.newspaper.render.PanelFontIncreaseListener;
import app.newspaper.render.FontDecreaseClickListener;
import app.newspaper.render.MoreClickListener;
import app.newspaper.render.BusPostClickListener;
import app.newspaper.render.PageViewClickListener;
import app.news.reader.android.render.ResColor;
import app.newspaper.render.ResDrawable;
import app.news.reader.android.render.ResString;
import app.newspaper.render.ViewIds;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import io.reactivex.disposables.CompositeDisposable;

public class NewspaperViewNavigationPanel extends LinearLayout {
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Computed once, when the class is initialised.
     */
    public final static int NAVIGATION_PANEL_WIDTH = NewspaperView.getNavigationPanelWidth();

    public LibraryItem issue;
    public ObjectAnimator animator;
    /**
     * dragBy ignores drags while this is true.
     */
    public boolean panelHidden = true;
    /**
     * The five action buttons that setItem hides together; page view, text view and favourite are
     * not among them.
     */
    public View[] actionButtons;

    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;

    public TextView titleView;

    public View radioButton;
    public View moreButton;
    public View fontButton;
    public View fontIncreaseButton;
    public View fontDecreaseButton;
    public ImageView favoriteIcon;
    public View bottomView;
    public SearchView searchView;
    public CalendarView calendarView;
    /**
     * Makes the catalog-only calendar fill in loadIssueDates happen only once.
     */
    public boolean datesLoaded;
    /**
     * While false, every dragBy step schedules autoSlideBack.
     */
    public boolean sliding;
    public boolean autoScrollEnabled;
    public final MyAnimation hack = new MyAnimation();

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public int getMaxWidth() {
        // On normal-or-larger screens the panel has a fixed width; on smaller screens it spans the
        // full real screen width. The hidden position is plus or minus this value.
        return ArticleUtils.isNormalOrLarger() ? NAVIGATION_PANEL_WIDTH : ArticleUtils.getRealScreenSize(getContext()).x;
    }

    public View getMoreView() {
        return moreButton;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the calendar subscription and stops any running slide, so neither touches the view
        // after it is detached.
        disposables.clear();

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Depends on setItem having set bottomView before the first layout.
            bottomView.getLayoutParams().height = ArticleUtils.getNavigationBarHeight(getContext());
        }
        boolean hide = getTranslationX() != 0;
        // After a layout change on a small screen, a panel that is not fully open is snapped shut
        // using the new width, because the screen width and so the hidden offset may have changed.
        if (changed && !ArticleUtils.isNormalOrLarger() && hide) {
            slideWithDuration(false, 0);
        }
    }

    public void setActionVisibility(NavigationItems.Action ev, boolean show) {
        // Each action is matched to its view; an action with no branch here changes nothing.
        if (ev.Radio.equals(ev)) {
            radioButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.Font.equals(ev)) {
            fontButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.FontIncrease.equals(ev)) {
            fontIncreaseButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.FontDecrease.equals(ev)) {
            fontDecreaseButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.More.equals(ev)) {
            moreButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.PageView.equals(ev)) {
            pageViewButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.TextView.equals(ev)) {
            textViewButton.setVisibility(show ? VISIBLE : GONE);
        } else if (ev.Favorites.equals(ev)) {
            favoriteIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

    // Target of the "scrollX" property animation
    @Keep
    public class MyAnimation {
        public MyAnimation() {
        }

        /**
         * Called on each animation frame; despite the parameter name, the value is the panel's
         * translationX.
         */
        public void setScrollX(float scrollY) {
            NewspaperViewNavigationPanel.this.setTranslationX(scrollY);
        }
    }

    public static void postAction(NewspaperViewNavigationPanel panel, NavigationItems.Action ev) {
        // Wraps the action in a NavigationItems event and posts it on the global event bus.
        EventBus.instance.events.post(new NavigationItems(ev));
    }

    public void setAutoScrollEnabled(boolean enable) {
        autoScrollEnabled = enable;
    }

    public void setIsFavorite(boolean isFavorite) {
        favoriteIcon.setImageResource(isFavorite ? ResDrawable.ic_favorite_white : ResDrawable.ic_favorite_empty_white);
    }

    public void setItem(LibraryItem item) {
        issue = item;

        LayoutInflater.from(getContext()).inflate(LayoutRes.newspaper_view_navigation_panel, this);
        bottomView = findViewById(ViewIds.bottomView);
        // The background is black on normal-or-larger screens and a themed colour on phones.
        setBackgroundColor(ArticleUtils.isNormalOrLarger() ? 0xFF000000 : getResources().getColor(ResColor.newspaper_view_navigation_panel_phone_bg));

        View statusDummy = findViewById(ViewIds.statusDummy);
        statusDummy.getLayoutParams().height = ArticleUtils.getStatusBarHeight(getContext());
        // The status-bar spacer is as tall as the status bar, and it shows only on larger screens
        // when the status bar is translucent.
        statusDummy.setVisibility(ArticleUtils.isNormalOrLarger() && PressApp.instance.getDisplaySettings().translucentStatusBar ? View.VISIBLE : View.GONE);

        findViewById(ViewIds.topTablet).setVisibility(ArticleUtils.isNormalOrLarger() ? View.VISIBLE : View.GONE);

        if (ArticleUtils.isNormalOrLarger()) {
            // The back button is picked by reading direction and tinted white.
            ImageView back = (ImageView) findViewById(this.issue.rightToLeft ? ViewIds.backRight : ViewIds.back);
            back.setOnClickListener(new PanelBackButtonListener(this));

            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        if (ArticleUtils.isNormalOrLarger()) {
            searchView = (SearchView) findViewById(ViewIds.search);
            searchView.initViews();
        }

        calendarView = (CalendarView) findViewById(ViewIds.calendarView);

        if (ArticleUtils.isNormalOrLarger()) {
            titleView = (TextView) findViewById(ViewIds.txtTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // Phones use a separate title view, and tapping the title area goes back.
            titleView = (TextView) findViewById(ViewIds.txtTitlePhone);
            View title = findViewById(ViewIds.titlePhone);
            title.setVisibility(View.VISIBLE);
            title.setOnClickListener(new PanelBackClickListener(this));
        }

        radioButton = findViewById(ViewIds.radio);
        radioButton.setOnClickListener(new PanelRadioListener(this));

        favoriteIcon = (ImageView) findViewById(ViewIds.favorite);

        fontButton = findViewById(ViewIds.font);
        fontButton.setOnClickListener(new PanelFontListener(this));

        fontIncreaseButton = findViewById(ViewIds.font_increase);
        fontIncreaseButton.setOnClickListener(new PanelFontIncreaseListener(this));

        fontDecreaseButton = findViewById(ViewIds.font_decrease);
        fontDecreaseButton.setOnClickListener(new FontDecreaseClickListener(this));

        moreButton = findViewById(ViewIds.more);
        moreButton.setOnClickListener(new MoreClickListener(this));

        actionButtons = new View[]{radioButton, fontButton, fontDecreaseButton, fontIncreaseButton, moreButton};

        pageViewButton = findViewById(ViewIds.pageView);

        textViewButton = findViewById(ViewIds.textView);
        textViewButton.setContentDescription(getContext().getString(ResString.text_view_desc));

        pageViewSelected = findViewById(ViewIds.pageViewSelected);
        textViewSelected = findViewById(ViewIds.textViewSelected);

        View switchToHTML = findViewById(ViewIds.exit_pr);
        // The exit option is shown and labelled according to the app configuration.
        switchToHTML.setVisibility(getAppConfiguration().exitOption.enabled ? View.VISIBLE : View.GONE);
        switchToHTML.setOnClickListener(new BusPostClickListener(this));

        TextView switchToHTMLText = (TextView) switchToHTML.findViewById(ViewIds.exit_pr_text);
        switchToHTMLText.setText(getAppConfiguration().exitOption.text);

        ((ImageView) findViewById(ViewIds.icPageView)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(ViewIds.icTextView)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Action buttons stay hidden until setActionVisibility turns them on.
        for (View b : actionButtons) {
            b.setVisibility(GONE);
        }

        setPageViewSelected(true);

        pageViewButton.setOnClickListener(new PageViewClickListener(this));
        textViewButton.setOnClickListener(new PanelTextButtonListener(this));

        favoriteIcon.setOnClickListener(new PanelFavoritesListener(this));
        setIsFavorite(false);

        bottomView.getLayoutParams().height = ArticleUtils.getNavigationBarHeight(getContext());

        // Starts hidden with no animation; this needs issue set above, because slideWithDuration
        // reads its reading direction.
        slideWithDuration(false, 0);
    }

    public void setPageViewSelected(boolean selected) {
        pageViewSelected.setVisibility(selected ? VISIBLE : INVISIBLE);
        textViewSelected.setVisibility(selected ? INVISIBLE : VISIBLE);
    }

    private AccountState getAppConfiguration() {
        return PressApp.instance.getConfiguration();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void dragBy(float dx) {
        // Cancels any slide in progress so it does not fight the finger.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (panelHidden) return;

        int maxWidth = getMaxWidth();
        // For left-to-right issues the translation stays within -maxWidth to 0 and dx is added;
        // right-to-left mirrors this within 0 to maxWidth and subtracts dx. With maxWidth 400 at
        // -100: dx 50 gives -50, and dx 200 clamps to 0.
        setTranslationX(issue.rightToLeft ? Math.min(maxWidth, Math.max(0, getTranslationX() - dx)) : Math.max(-maxWidth, Math.min(0, getTranslationX() + dx)));

        if (!sliding) {
            // Each drag step restarts the delayed auto-hide, so hiding begins about 200 ms after
            // the last step.
            autoSlideBack();
        }
    }

    /**
     * Collects the dates of catalog items whose id matches the current issue. Matching happens
     * under the catalog's read lock, and the dates are built after the lock is released. An empty
     * id gives an empty list.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        List<IssueDateInfo> list = new ArrayList<>();
        MyLibraryCatalog catalog = PressApp.instance.getMyLibraryCatalog();
        String id = issue.getId();
        List<LibraryItem> issues = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            MyLibraryCatalog.LOCK.readLock().lock();
            try {
                for (LibraryItem p : catalog.getItems()) {
                    if (p.getId().equals(id)) {
                        issues.add(p);
                    }
                }
            } finally {
                MyLibraryCatalog.LOCK.readLock().unlock();
            }
        }
        for (LibraryItem p : issues) {
            list.add(new IssueDateInfo(p.getDate()));
        }
        return list;
    }

    public void loadIssueDates(LatestIssuesRepository model) {
        if (issue == null) return;

        // On the first call the calendar is filled at once from local catalog data, before the
        // network-backed subject reports anything.
        if (!this.datesLoaded) {
            this.datesLoaded = true;
            calendarView.setData(issue.getDate(), getIssueCatalogDates(), calendarView.getState());
            calendarView.refresh();
        }

        // Clears any earlier subscription so that only one subject updates the calendar.
        disposables.clear();

        Service service = PressApp.instance.getServiceManager().getService(this.issue.serviceId);
        Pair<Service, String> key = new Pair<>(service, issue.getId());
        io.reactivex.subjects.BehaviorSubject<Resource<List<Publication>>> resource = model.obtainLatestIssuesSubject(key);
        // Asks the repository for more issues when AppUtils.isTerminal reports the subject's
        // current value.
        if (AppUtils.isTerminal(resource.getValue())) {
            model.loadMoreLatestIssues(key, null);
        }

        disposables.add(resource
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pagedResourcePair -> {
                    // Loading states are skipped, so the calendar keeps whatever it showed before.
                    if (pagedResourcePair instanceof Resource.Loading) {
                        return;
                    }

                    List<Publication> latestIssues = pagedResourcePair.data();
                    List<IssueDateInfo> dates  = new ArrayList<>();
                    // Null or empty results fall back to the local catalog dates.
                    if (latestIssues == null || latestIssues.size() == 0) {
                        dates = getIssueCatalogDates();
                    } else {
                        for (Publication p : latestIssues)
                            dates.add(new IssueDateInfo(p));
                    }

                    calendarView.setData(issue.getDate(), dates, calendarView.getState());
                    // Tells the calendar whether another page of dates can be requested.
                    calendarView.setCanLoadDates(pagedResourcePair.getCanLoadNextPage());
                    calendarView.refresh();

                }, e -> {
                    // Errors are only printed, and the calendar keeps its last data.
                    e.printStackTrace();
                }));
    }

    public void slideTo(boolean show) {
        int animationDuration = 200;
        slideWithDuration(show, animationDuration);
    }

    /**
     * Shown means translation 0; hidden means -maxWidth for left-to-right issues and +maxWidth for
     * right-to-left ones. A duration of 0 or less snaps the panel with no animation.
     */
    public void slideWithDuration(boolean show, int animationDuration) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int maxWidth = getMaxWidth();
        float toX;
        if (show) {
            toX = 0;
        } else {
            toX = !issue.rightToLeft ? -maxWidth : maxWidth;
        }

        // Does nothing when the panel is already at the target, so no animator is created.
        if (getTranslationX() != toX) {
            if (animationDuration > 0) {
                animator = ObjectAnimator.ofFloat(hack, "scrollX", getTranslationX(), toX);
                animator.setDuration(animationDuration).setInterpolator(new DecelerateInterpolator());
                animator.start();
            } else {
                setTranslationX(toX);
            }
        }

        // Hiding also clears focus from the search field, when there is one.
        if (!show && searchView != null) searchView.clearFocus();
    }

    public void dragProgress(float progress) {
        // Clamps progress to 0–1 and maps it to a translation from -maxWidth (closed) to 0 (open).
        float p = Math.max(0, Math.min(1.0f, progress));

        setVisibility(View.VISIBLE);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int maxWidth = getMaxWidth();
        float toX = -maxWidth + maxWidth * p;

        if (issue.rightToLeft) {
            // dragBy subtracts dx for right-to-left issues, so passing current plus toX lands on
            // -toX. With maxWidth 400 and p 0.25 the panel ends at 300, mirroring the
            // left-to-right case.
            dragBy(getTranslationX() + toX);
        } else {
            // dx is chosen so that dragBy lands exactly on toX. With maxWidth 400 and p 0.25, toX
            // is -300, and from -400 dx is 100. The panelHidden guard in dragBy still applies.
            dragBy(toX - getTranslationX());
        }
    }

    /**
     * Cancels any running slide, then, unless auto scroll is off or the panel is already fully
     * hidden, animates it to hidden over 200 ms after a 200 ms delay.
     */
    public final void autoSlideBack() {
        int maxWidth = getMaxWidth();

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (!autoScrollEnabled) return;

        if (issue.rightToLeft) {
            if (getTranslationX() == maxWidth) {
                return;
            }
        } else {
            if (getTranslationX() == -maxWidth) {
                return;
            }
        }

        animator = ObjectAnimator.ofFloat(hack, "scrollX", getTranslationX(), !this.issue.rightToLeft ? -maxWidth : maxWidth);
        animator.setDuration(200).setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(200);
        animator.start();
    }
}
