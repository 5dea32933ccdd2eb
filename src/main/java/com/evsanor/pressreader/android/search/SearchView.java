/*
 * A search bar layout that inflates its own child views, styles them from theme attributes, and
 * routes typed text and submissions to a query listener and a suggestion adapter. The constructor
 * reads styling attributes and then calls initViews unless the stub attribute is set; most other
 * methods dereference searchAutoComplete and the icon views that initViews assigns, so it must run
 * first. Text changes go through the watcher into updateFocusState, updateBackButton and the
 * listener's onQueryTextChange. Editor actions and setQuery lead to submitQuery, which hides the
 * keyboard, closes the dropdown and forwards non-empty text. The iconified state switches between
 * the search icon and the edit frame, and closeSearch, the back key and the overlay collapse it.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.base.core.R;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.opinion.OpinionItemBinder;
import app.search.data.FilterableBaseAdapter;
import app.search.data.SearchAdapter;
import app.search.data.SearchHistoryStore;
import app.search.data.SearchQuery;
import app.search.data.SearchQueryListener;
import app.reader.article.ArticleView;
import app.articlehtml.WebPopupDialog;
import app.publications.flow.PopupWindowEx;

import java.lang.reflect.Field;

public class SearchView extends RelativeLayout {
    /**
     * Static, so the same text is shared by every instance; resetQuery writes it without
     * submitting.
     */
    public static String defaultQuery = "";
    public SearchAutoComplete searchAutoComplete;
    public OnQueryTextListener queryListener;
    public boolean resetTextOnBack;
    public SearchHistoryStore controller;
    /**
     * When true, a back-key release on an empty query and closeSearch may collapse the view to its
     * icon; initViews sets it to false on normal-or-larger screens.
     */
    public boolean iconifiedByDefault = true;
    public boolean iconified;
    /**
     * Passed as the force argument to closeSearch by the back button and the overlay, so when true
     * the view collapses even if the query still has text.
     */
    public boolean closeOnSubmit = true;
    public OnSearchClosedListener closeListener;
    public OpinionItemBinder opinionController = new OpinionItemBinder();
    public ArticleView pelriDorView;
    public WebPopupDialog pelriDorSubscription;
    public String pendingQuery = "";
    /**
     * Holds the runnable posted when the text becomes empty; the next text change cancels it, so
     * only an emptiness that lasts until the posted run is reported.
     */
    public Runnable pendingClearTask;

    /**
     * In edit mode this returns before reading attributes, so fields keep their defaults and no
     * child views are inflated.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        boolean stub;
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Search, 0, 0);
        try {
            // One attribute seeds all three backgrounds, and the later attributes override them
            // one by one; with only backgroundActiveColor set, the default and has-text states
            // both keep the drawable from this line.
            this.backgroundHasText = this.backgroundDefault = this.backgroundActive = a.hasValue(R.styleable.Search_backgroundDefaultColor) ? a.getDrawable(R.styleable.Search_backgroundDefaultColor) : null;
            // Without the attributes, idle text is white and active text is black.
            this.textColor = a.hasValue(R.styleable.Search_textColor) ? a.getColor(R.styleable.Search_textColor, 0) : 0xFFFFFFFF;
            this.textActiveColor = a.hasValue(R.styleable.Search_textActiveColor) ? a.getColor(R.styleable.Search_textActiveColor, 0) : 0xFF000000;
            if (a.hasValue(R.styleable.Search_backgroundColorValue)) {
                this.backgroundDefault = a.getDrawable(R.styleable.Search_backgroundColorValue);
            }

            if(a.hasValue(R.styleable.Search_backgroundActiveColor)) {
                this.backgroundActive = a.getDrawable(R.styleable.Search_backgroundActiveColor);
            }

            if (a.hasValue(R.styleable.Search_backgroundHasTextColor)) {
                this.backgroundHasText = a.getDrawable(R.styleable.Search_backgroundHasTextColor);
            }

            this.hintColor = a.getColor(R.styleable.Search_hintColor, getResources().getColor(R.color.search_hint_color));
            this.hintActiveColor = a.getColor(R.styleable.Search_hintActiveColor, getResources().getColor(R.color.search_hint_color_focused));

            // Falls back to the already resolved hintColor, so it must stay after the hint colors
            // are read.
            this.iconsColor = a.hasValue(R.styleable.Search_iconsColor) ? a.getColor(R.styleable.Search_iconsColor, 0) : this.hintColor;

            this.forceIconsColor = a.getBoolean(R.styleable.Search_forceIconsColor, false);

            if (a.hasValue(R.styleable.Search_backgroundViewColor)) {
                setBackgroundDrawable(a.getDrawable(R.styleable.Search_backgroundViewColor));
            }

            if (a.hasValue(R.styleable.Search_magColor)) {
                this.magColor = a.getColor(R.styleable.Search_magColor, 0);
            }

            this.smallMag = a.getBoolean(R.styleable.Search_smallMag, false);

            // When true, the views are not inflated here and a caller must invoke initViews before
            // using the other methods.
            stub = a.getBoolean(R.styleable.Search_stub, false);

            this.backIconSmall = a.getBoolean(R.styleable.Search_backIconSmall, false);
            this.alwaysFocused = a.getBoolean(R.styleable.Search_alwaysFocused, false);
            this.allowBackButtonForTablet = a.getBoolean(R.styleable.Search_allowBackButtonForTablet, false);
        } finally {
            // Recycled in finally, so the array is returned even if reading an attribute throws.
            a.recycle();
        }

        if (!stub) {
            initViews();
        }
    }

    public static void triggerSubmit(SearchView v) {
        v.submitQuery();
    }

    public Drawable backgroundDefault;
    public Drawable backgroundActive;
    public Drawable backgroundHasText;
    public int textColor;
    public int textActiveColor;
    public int hintColor;
    public int hintActiveColor;
    public int iconsColor;
    public boolean forceIconsColor;
    public Integer magColor;
    public boolean smallMag;
    public boolean backIconSmall;
    public boolean alwaysFocused;
    public boolean allowBackButtonForTablet;

    /**
     * A non-null searchAutoComplete marks a completed inflation, so a second call throws instead
     * of adding a second set of children.
     */
    public void initViews() {
        if (searchAutoComplete != null) {
            throw new RuntimeException("SearchView is already inflated");
        }
        LayoutInflater.from(getContext()).inflate(R.layout.search_view, this);

        searchAutoComplete = (SearchAutoComplete) findViewById(R.id.searchEdit);
        // Reflection reaches the private ListPopupWindow inside AutoCompleteTextView and then its
        // inner PopupWindow to install the scroll workaround; any failure, such as a missing field
        // or a bad cast, is swallowed and the popup keeps its default behavior.
        try {
            Field md = AutoCompleteTextView.class.getDeclaredField("mPopup");
            md.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) md.get(searchAutoComplete);
            Field md1 = ListPopupWindow.class.getDeclaredField("mPopup");
            md1.setAccessible(true);
            PopupWindow innerPopup = (PopupWindow) md1.get(mPopup);
            PopupWindowEx.installScrollWorkaround(innerPopup);
        } catch (Throwable ignore) {
                    /* ignore */
        }

        // The dropdown sits flush on normal-or-larger screens and is raised by 2dp scaled to
        // density on smaller ones.
        searchAutoComplete.setDropDownVerticalOffset(ArticleUtils.isNormalOrLarger() ? 0 : -ArticleUtils.scaleToDensity(2));
        searchAutoComplete.setDropDownBackgroundResource(android.R.color.white);
        searchAutoComplete.setSearchView(this);
        searchAutoComplete.setLoadingIndicator(findViewById(R.id.loading_indicator));
        searchAutoComplete.setThreshold(0);

        // Only a header item hides the keyboard; other item clicks do nothing here.
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v instanceof SearchHeaderListItem) {
                    hideKeyboard();
                }
            }
        });

        // The back button is wired only on small screens or when allowed for tablets; otherwise
        // backParent stays null, and updateBackButton returns early under the same condition.
        if (!ArticleUtils.isNormalOrLarger() || allowBackButtonForTablet) {
            ImageView back = (ImageView) findViewById(R.id.searchBack);
            back.setImageResource(backIconSmall ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
            back.setColorFilter(forceIconsColor ? this.iconsColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

            backParent = findViewById(R.id.searchBackParent);
            backParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearch(true, closeOnSubmit);
                }
            });
        }

        editFrame = findViewById(R.id.editFrame);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        magIcon = (ImageView) findViewById(R.id.searchMagIcon);
        if (magColor != null) {
            magIcon.setColorFilter(magColor, PorterDuff.Mode.SRC_ATOP);
        }
        closeButton = (ImageView) findViewById(R.id.searchClose);
        // Clearing goes through setQuery with submit true, but empty text never submits; the field
        // then regains focus and the keyboard is shown.
        closeButton.setOnClickListener(v -> {
            setQuery("", true);
            searchAutoComplete.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchAutoComplete, 0);
        });

        searchIcon.setOnClickListener(v -> {
            setIconified(false);
            searchAutoComplete.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchAutoComplete, 0);
        });
        searchAutoComplete.clearFocus();
        searchAutoComplete.setTextColor(textColor);
        // On small screens or with smallMag the magnifier shrinks to 14dp with a 16dp left margin;
        // otherwise it keeps its size with a 9dp margin.
        if (smallMag || !ArticleUtils.isNormalOrLarger()) {
            magIcon.getLayoutParams().width = magIcon.getLayoutParams().height = ArticleUtils.scaleToDensity(14);
            ((MarginLayoutParams) magIcon.getLayoutParams()).leftMargin = ArticleUtils.scaleToDensity(16);
        } else {
            ((MarginLayoutParams) magIcon.getLayoutParams()).leftMargin = ArticleUtils.scaleToDensity(9);
        }
        // The left padding of 35 or 45dp keeps text clear of the magnifier, and the fixed 45dp
        // right padding leaves room for the close button.
        searchAutoComplete.setPadding(smallMag || !ArticleUtils.isNormalOrLarger() ? ArticleUtils.scaleToDensity(35) : ArticleUtils.scaleToDensity(45), searchAutoComplete.getPaddingTop(), ArticleUtils.scaleToDensity(45), searchAutoComplete.getPaddingBottom());
        editFrame.setBackgroundDrawable(backgroundDefault);
        // Larger screens stay expanded permanently; only smaller screens get the dim idle styling
        // that updateFocusState later switches on focus.
        if (ArticleUtils.isNormalOrLarger()) {
            setIconifiedByDefault(false);
        } else {
            searchAutoComplete.setHintTextColor(hintColor);
            magIcon.setAlpha(0.4f);

            closeButton.setScaleX(0.8f);
            closeButton.setScaleY(0.8f);
        }

        searchAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newer change cancels an earlier clear report, so deleting the last character
                // and typing "a" before the posted run reports only "a".
                if (pendingClearTask != null) {
                    SearchView.this.removeCallbacks(pendingClearTask);
                    pendingClearTask = null;
                }
                updateFocusState();
                updateBackButton();

                if (s.length() == 0) {
                    // Report the cleared text only if it is still empty once the posted task runs
                    pendingClearTask = () -> {
                        pendingClearTask = null;
                        CharSequence text = searchAutoComplete.getText();
                        if (TextUtils.isEmpty(text) && queryListener != null) {
                            queryListener.onQueryTextChange(text.toString());
                        }
                    };
                    SearchView.this.post(pendingClearTask);
                } else {
                    if (queryListener != null) {
                        queryListener.onQueryTextChange(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any editor action, including Enter, submits, and returning true consumes the event.
        searchAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SearchView.triggerSubmit(SearchView.this);
                return true;
            }
        });

        setSearchIcon(iconsColor);
        magIcon.setColorFilter(iconsColor, PorterDuff.Mode.SRC_ATOP);
        closeButton.setColorFilter(ArticleUtils.isNormalOrLarger() || forceIconsColor ? this.iconsColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

        controller = new SearchHistoryStore();

        // The adapter and listener are cleared first and then replaced by a SearchQueryListener
        // and a SearchAdapter, both bound to this view.
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);

        setOnQueryTextListener(new SearchQueryListener(this));

        setSuggestionAdapter(new SearchAdapter(this));
    }

    /**
     * The second condition requires focus, so the result reduces to whether the text field is
     * focused; for example iconified false and unfocused gives false.
     */
    public boolean isEditFocused() {
        boolean isFocused = !iconified || searchAutoComplete.isFocused();
        return isFocused && searchAutoComplete.isFocused();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A back-key release with an empty query collapses the view, and the event still goes to
        // super, so it is not consumed.
        if (iconifiedByDefault) {
            if (getQuery().length() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                setIconified(true);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * The keyboard and dropdown are closed even when nothing is submitted; a non-empty query goes
     * to the listener and is then reported with the current activity to the app-wide source.
     */
    public final void submitQuery() {
        hideKeyboard();
        setDropDownVisible(false);

        if (queryListener == null || TextUtils.isEmpty(getQuery())) {
            return;
        }

        queryListener.onQueryTextSubmit(getQuery());
        PressApp.instance.cSource.onTermSearched(getActivity(), getQuery());
    }

    public void resetQuery() {
        setQuery(defaultQuery, false);
    }

    public Activity getActivity() {
        return ScreenNavigator.getActivityFromContext(getContext());
    }

    /**
     * The back button shows when alwaysFocused is set, the field is focused or it has text; the
     * magnifier becomes INVISIBLE rather than GONE, so it keeps its layout space.
     */
    public final void updateBackButton() {
        if (ArticleUtils.isNormalOrLarger() && !allowBackButtonForTablet) {
            return;
        }

        boolean visible = alwaysFocused || searchAutoComplete.isFocused() || searchAutoComplete.getText().length() > 0;
        this.backParent.setVisibility(visible ? VISIBLE : GONE);
        this.magIcon.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public SearchHistoryStore getController() {
        return this.controller;
    }

    public OpinionItemBinder getOpinionController() {
        return this.opinionController;
    }

    public String getQuery() {
        return this.searchAutoComplete.getText().toString();
    }

    public ArticleView getPelriDorView() {
        return this.pelriDorView;
    }

    public FilterableBaseAdapter getSuggestionAdapter() {
        return (FilterableBaseAdapter) searchAutoComplete.getAdapter();
    }

    public TextView getTextView() {
        return this.searchAutoComplete;
    }

    /**
     * Example: not iconified, unfocused, text "news" gives focused true, so the has-text
     * background, the active text color and the idle hint color; the close button follows the text
     * length on every screen size.
     */
    public final void updateFocusState() {
        boolean focused = !this.iconified && (searchAutoComplete.isFocused() || searchAutoComplete.getText().length() > 0);

        if (!ArticleUtils.isNormalOrLarger()) {
            editFrame.setBackgroundDrawable(focused ? (this.searchAutoComplete.isFocused() ? backgroundActive : backgroundHasText) : backgroundDefault);

            searchAutoComplete.setTextColor(focused ? textActiveColor : textColor);
            searchAutoComplete.setHintTextColor(searchAutoComplete.isFocused() ? hintActiveColor : hintColor);
        }

        closeButton.setVisibility(searchAutoComplete.getText().length() > 0 ? VISIBLE : GONE);
    }

	public ImageView magIcon;
	public ImageView closeButton;
	public ImageView searchIcon;
	public View backParent;
	public View editFrame;

	public View overlayView;

	/**
	 * Dismisses the dialog and the dropdown, and detaching the adapter through
	 * setSuggestionAdapter disposes its subscriptions; the null check covers stub or edit-mode
	 * views that never inflated.
	 */
	@Override
	public void onDetachedFromWindow() {
		if (pelriDorSubscription != null) {
			pelriDorSubscription.dismiss2();
			pelriDorSubscription = null;
		}

		if (searchAutoComplete != null) {
			searchAutoComplete.dismissDropDown();
			setSuggestionAdapter(null);
		}

		super.onDetachedFromWindow();
	}

	public void setDropDownWidth(int width) {
		searchAutoComplete.setDropDownWidth(width);
	}

	public void setHint(String hint) {
		searchAutoComplete.setHint(hint);
	}

	/**
	 * Both views toggle between VISIBLE and INVISIBLE, so switching never changes the layout size.
	 */
	public void setIconified(boolean iconified) {
		this.iconified = iconified;

		searchIcon.setVisibility(iconified ? View.VISIBLE : View.INVISIBLE);
		editFrame.setVisibility(iconified ? View.INVISIBLE : View.VISIBLE);

		updateBackButton();
	}

	public void setIconifiedByDefault(boolean iconifiedByDefault) {
		this.iconifiedByDefault = iconifiedByDefault;
		setIconified(iconifiedByDefault);
	}

	public void setListener(OnSearchClosedListener listener) {
		this.closeListener = listener;
	}

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		this.queryListener = listener;
	}

	/**
	 * The caret moves to the end of the new text, and a submit only happens for non-empty text;
	 * null text is set but skips the selection.
	 */
	public void setQuery(CharSequence query, boolean submit) {
		searchAutoComplete.setText(query);
		if (query != null) {
			searchAutoComplete.setSelection(query.length());
		}

		if (submit && !TextUtils.isEmpty(query)) {
			submitQuery();
		}
	}

	public void setResetTextOnBack(boolean resetTextOnBack) {
		this.resetTextOnBack = resetTextOnBack;
	}

	public void setSearchIcon(int color) {
		searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void setPelriDorView(ArticleView view) {
		pelriDorView = view;
	}

	/**
	 * When a different adapter replaces the current one, the outgoing adapter is handled as a
	 * SearchAdapter and its pending requests and subscriptions are released; passing the same
	 * adapter skips this. The dropdown opens only for a non-empty adapter while the field is
	 * focused.
	 */
	public void setSuggestionAdapter(FilterableBaseAdapter suggestions) {
		if (searchAutoComplete.getAdapter() instanceof FilterableBaseAdapter
				&& suggestions != searchAutoComplete.getAdapter()) {

			SearchAdapter searchAdapter = (SearchAdapter) searchAutoComplete.getAdapter();
			searchAdapter.requestDisposables.clear();
			searchAdapter.subscriptions.dispose();
		}
		searchAutoComplete.setAdapter(suggestions);

		if (suggestions != null && !suggestions.isEmpty() && isEditFocused()) {
			searchAutoComplete.showDropDown();
		}
	}

	/**
	 * Moving focus to the edit frame takes it off the text field; the keyboard hide is always
	 * requested, and the return value tells whether the field had focus beforehand.
	 */
	public boolean hideKeyboard() {
		boolean focused = searchAutoComplete.isFocused();
		if (focused) {
			editFrame.requestFocus();
		}
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchAutoComplete.getWindowToken(), 0);
		return focused;
	}

	/**
	 * Example: iconifiedByDefault true, force false, query "abc" keeps the view expanded. A reset
	 * clears the text without submitting, and the text watcher then posts an empty-text report;
	 * the close listener hears only when notifyListener is true.
	 */
	public void closeSearch(boolean notifyListener, boolean force) {
		hideKeyboard();

		if (iconifiedByDefault && (force || TextUtils.isEmpty(getQuery()))) {
			setIconified(true);
		}

		if (notifyListener && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
			setQuery("", true);
		}

		if (closeListener != null && notifyListener) {
			closeListener.onSearchClosed();
		}

		updateBackButton();
	}

	/**
	 * Each call replaces overlayView with a new hidden view, tinted only on small screens; tapping
	 * it closes without notifying the close listener.
	 */
	public View createOverlayView() {
		overlayView = new View(getContext());
		overlayView.setVisibility(GONE);

		if (!ArticleUtils.isNormalOrLarger()) {
			overlayView.setBackgroundResource(R.color.search_tint_color);
		}

		overlayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSearch(false, closeOnSubmit);
			}
		});

		return overlayView;
	}

    public void dismissSuggestions() {
        setDropDownVisible(false);
    }

    /**
     * Showing also schedules filtering on the field, but only when an adapter is set.
     */
    public void setDropDownVisible(boolean visible) {
        if (visible) {
            searchAutoComplete.showDropDown();

            if (getSuggestionAdapter() != null) {
                searchAutoComplete.scheduleFiltering();
            }
        } else {
            searchAutoComplete.dismissDropDown();
        }
    }

	/**
	 * Empty queries are ignored; other queries are saved to history only when the view has a
	 * history store.
	 */
	public static void dispatchQuery(SearchView sv, String query) {
		if (TextUtils.isEmpty(query)) {
			return;
		}

		if (sv.controller != null) {
			sv.controller.saveHistory(new SearchQuery(query));
		}
	}

	/**
	 * The base onQueryTextChange returns false, while onQueryTextSubmit throws a
	 * NullPointerException, so a listener used with submitQuery needs to override it.
	 */
	public static class OnQueryTextListener {

		public boolean onQueryTextSubmit(String query) {
			throw null;
		}

		public boolean onQueryTextChange(String newText) {
			return false;
		}
	}

	/**
	 * The base method throws a NullPointerException, so a listener passed to setListener needs to
	 * override it before closeSearch notifies it.
	 */
	public static class OnSearchClosedListener {

		public void onSearchClosed() {
			throw null;
		}
	}

}
