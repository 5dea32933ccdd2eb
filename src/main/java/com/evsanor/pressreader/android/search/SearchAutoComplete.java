/*
 * A search field that delays and cancels suggestion lookups and keeps the surrounding SearchView
 * in step with its focus and back-key state. Each edit reaches performFiltering, which restarts a
 * 1000 ms delay through mHandler; when the delay ends, mFilterTask calls startFiltering with the
 * field's current text. startFiltering builds RxJava streams, either local history and suggestions
 * or remote publication, search and recommendation requests, merges them, and runs them off the
 * main thread. It keeps the single live subscription in mPendingFiltering; it is disposed on a new
 * query, on focus loss and on detach. mLoadingIndicator is shown while a search is waiting or
 * running and hidden when it completes, fails or is cancelled.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.di.providers.PressApp;
import app.search.data.FilterCompleteAction;
import app.search.data.MergeRecommendationsFunction;
import app.reader.core.main.search.PublicationsErrorFallback;
import app.search.data.SearchAdapter;
import app.search.data.SuggestionErrorConsumer;
import app.search.data.SuggestionFilter;
import app.search.data.SuggestionResultConsumer;
import app.search.data.FullTextSearchDatabase;
import app.search.data.SuggestionsErrorFallback;
import app.notify.ServiceRegistry;
import app.feed.net.RestRequest;
import app.reader.core.main.services.net.PublicationListMapper;
import app.feed.net.TextItemListMapper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Automatically filters AutoCompleteTextView suggestions list even in case of
 * empty query
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {
    /**
     * Milliseconds, since it is passed to postDelayed; every edit restarts the full wait, so
     * lookups start only after typing pauses for one second.
     */
    private static final long FILTER_TIMEOUT = 1000; // delay before the search starts

	public SearchView mSearchView;
	public View mLoadingIndicator;
	/**
	 * The text is read when the task runs, not when it is posted, so only the latest query is
	 * searched; 0 is passed as the key code.
	 */
	public final Runnable mFilterTask = new Runnable() {
		@Override
		public void run() {
			startFiltering(SearchAutoComplete.this, getText(), 0);
		}
	};
	/**
	 * Created with the no-argument constructor, so callbacks run on the looper of the thread that
	 * built the view.
	 */
	public Handler mHandler = new Handler();

    /**
     * At most one filtering subscription is kept; each path that starts or stops filtering
     * disposes the previous one first.
     */
    public Disposable mPendingFiltering;

	public SearchAutoComplete(Context context) {
		super(context);
	}

	public SearchAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// static access to members of the view
	public static Filter getFilterOf(SearchAutoComplete view) {
		return view.getFilter();
	}

	public static Filter getFilterFor(SearchAutoComplete view) {
		return view.getFilter();
	}

	public static int getAdapterItemsCountOf(SearchAutoComplete view) {
		return view.getAdapterItemsCount();
	}

	/**
	 * Returning true lets an empty query run the filter too, so suggestions can appear before the
	 * user types anything.
	 */
	@Override
	public boolean enoughToFilter() {
		// Override this to do filtering even if text is empty
		return true;
	}
	
	@Override
	public void performCompletion() {
		// do nothing on enter action
	}
	
	@Override
	public void replaceText(CharSequence text) {
		// do not replace query text after selection from list
	}	

	@Override
	public void performFiltering(CharSequence text, int keyCode) {
		// The text and key code are ignored here; the delayed task rereads the text when it fires.
		scheduleFiltering();
	}

	public void scheduleFiltering() {
        // false keeps the loading indicator up, because a new search is queued right after.
        cancelPendingFiltering(false);

		if (mLoadingIndicator != null && isFocused()) {
			mLoadingIndicator.setVisibility(View.VISIBLE);
		}

		if (isFocused()) {
			// An unfocused field schedules nothing, so edits made without focus trigger no lookup.
			mHandler.postDelayed(mFilterTask, FILTER_TIMEOUT);
		}
	}

	public final void cancelPendingFiltering(boolean hideLoadingIndicator) {
		if (mPendingFiltering != null) {
			mPendingFiltering.dispose();
		}
		mPendingFiltering = null;

		if (hideLoadingIndicator && mLoadingIndicator != null) {
			mLoadingIndicator.setVisibility(View.GONE);
		}

		// Removing the posted task means only one delayed search is ever pending.
		mHandler.removeCallbacks(mFilterTask);
	}

	@SuppressWarnings("rawtypes")
	public static void startFiltering(SearchAutoComplete complete, final CharSequence text, int keyCode) {
		// The earlier subscription is disposed before a new one starts, so results for an older
		// query cannot arrive after the newer one.
		final Disposable pending = complete.mPendingFiltering;
		if (pending != null) {
			pending.dispose();
		}
		complete.mPendingFiltering = null;

		if (complete.mLoadingIndicator != null) {
			complete.mLoadingIndicator.setVisibility(View.GONE);
		}

		// If focus was lost during the delay, nothing is searched and the indicator stays hidden.
		if (!complete.isFocused()) {
			return;
		}

		if (complete.getFilter() instanceof SuggestionFilter) {
			final SuggestionFilter filter = (SuggestionFilter) complete.getFilter();
			String queryText = text.toString();

			if (complete.mLoadingIndicator != null) {
				complete.mLoadingIndicator.setVisibility(View.VISIBLE);
			}

			// The cast requires every SuggestionFilter reaching this point to be a
			// SearchAdapter.SearchFilter.
			final SearchAdapter.SearchFilter suggestionFilter = (SearchAdapter.SearchFilter) filter;
			if (TextUtils.isEmpty(queryText)) {
				// An empty query starts a fresh results holder, and the remote search below
				// receives that new holder.
				suggestionFilter.adapter.tempResults = new SearchAdapter.ResultsHolder();
			}

			Observable observable;
			// There are three cases: N1 disabled uses the local P source, N1 with an empty query
			// runs only the remote search, and N1 with text runs four parallel streams.
			if (!PressApp.instance.getN1Source().isEnabled()) {
				// flatMap with identity merges the list of Observables into one stream, so each
				// source's delivery is emitted as soon as it finishes, in no fixed order.
				observable = Observable.fromIterable(buildSuggestionsPSource(queryText, suggestionFilter)).flatMap((io.reactivex.functions.Function) io.reactivex.internal.functions.Functions.identity());
			} else if (TextUtils.isEmpty(queryText)) {
				final SearchAdapter adapter = suggestionFilter.adapter;
				observable = SearchAdapter.searchRemote(adapter, adapter.tempResults, queryText);
			} else {
				observable = Observable.fromIterable(buildSuggestionsN1Source(suggestionFilter, queryText)).flatMap((io.reactivex.functions.Function) io.reactivex.internal.functions.Functions.identity());
			}

			// Work runs on the io scheduler and callbacks run on the main thread, because the
			// consumers touch views; the returned Disposable is stored so a later query, focus
			// loss or detach can cancel it.
			complete.mPendingFiltering = observable.subscribeOn(Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
					SuggestionResultConsumer(complete, text),
					new SuggestionErrorConsumer(complete, text),
					new FilterCompleteAction(complete),
					io.reactivex.internal.functions.Functions.emptyConsumer());
		} else if (complete.getFilter() != null) {			
			// call default initialization
			complete.superPerformFiltering(text, keyCode);
		}
	}

	/**
	 * Two local lookups run: up to 5 history entries and up to 10 suggestions, each passed to the
	 * filter when it is ready.
	 */
	private static List<Observable> buildSuggestionsPSource(final String affix, final SearchAdapter.SearchFilter suggestionFilter) {
		final List<Observable> observables = new ArrayList<>();
		final int SUGGESTION_REQUEST_MAX_COUNT = 10;
		final FullTextSearchDatabase source = PressApp.instance.getPSource();
		// fromCallable delays the history query until subscription, so it runs on the io scheduler
		// and not while the list is being built.
		observables.add(Single.fromCallable(() -> source.searchHistory(affix, 5))
				.subscribeOn(Schedulers.io())
				.map(results -> suggestionFilter.deliverResult(results))
				.toObservable());
		observables.add(PressApp.instance.getPSource().suggest(affix,SUGGESTION_REQUEST_MAX_COUNT).map(items -> suggestionFilter.deliverSuggestions(
				items)).toObservable());
		return observables;
	}

	/**
	 * Four streams are built: ranked publications (limit 5), an always-empty shared section, the
	 * remote search, and recommendations that merge remote titles with local suggestions.
	 */
	private static List<Observable> buildSuggestionsN1Source(final SearchAdapter.SearchFilter suggestionFilter,
	                                                                 final String queryText) {
		final List<Observable> temp = new ArrayList<>();
		final SearchAdapter adapter = suggestionFilter.adapter;
		final int SUGGESTION_REQUEST_MAX_COUNT = 10;

		// publications
		RestRequest publicationsRequest = new RestRequest(ServiceRegistry
				.getDefaultService(), "catalog/publications");
		publicationsRequest.uriBuilder.appendQueryParameter("orderBy", "rank desc");
		// A null query is sent as an empty q parameter, not omitted.
		publicationsRequest.uriBuilder.appendQueryParameter("q", queryText == null ? "" : queryText);
		publicationsRequest.uriBuilder.appendQueryParameter("limit", String.valueOf(5));
		temp.add(publicationsRequest.execute()
				.map(new PublicationListMapper())
				.onErrorReturn(new PublicationsErrorFallback(adapter))
				.map(results -> suggestionFilter.deliverPublications(results))
				.toObservable());

		// The shared-results section is always given an empty list.
		temp.add(Single.just(new ArrayList<>())
				.map(results -> suggestionFilter.deliverSharedResults(results))
				.toObservable());

		// search
		temp.add(SearchAdapter.searchRemote(adapter, adapter.tempResults, queryText));

		// recommendations
		SearchAdapter.ResultsHolder holder = adapter.tempResults;
		RestRequest recommendRequest = new RestRequest(ServiceRegistry
				.getDefaultService(), "fts/GetRecommendation");
		recommendRequest.uriBuilder.appendQueryParameter("pattern", queryText == null ? "" : queryText);
		recommendRequest.uriBuilder.appendQueryParameter("rowCount", String.valueOf(SUGGESTION_REQUEST_MAX_COUNT));

		Single titles = recommendRequest.execute()
				.map(new TextItemListMapper())
				.onErrorReturn(new SuggestionsErrorFallback(adapter));
		// zip emits only after both the remote titles and the local suggestions arrive, then
		// merges them into the captured holder.
		Observable recommendations = Single.zip(titles,
				PressApp.instance.getPSource().suggest(queryText, SUGGESTION_REQUEST_MAX_COUNT),
				new MergeRecommendationsFunction(adapter, holder)).toObservable();

		temp.add(recommendations);

		return temp;
	}

	@Override
	public void showDropDown() {
		// Without an adapter there is nothing to show, so nothing is posted.
		if (getAdapter() == null) {
			return;
		}

		// the drop-down is shown on a later pass of the message queue
		post(new Runnable() {
			@Override
			public void run() {
                // The adapter is checked again inside showDropDownSafely because it may have been
                // cleared before the posted task runs.
                showDropDownSafely(SearchAutoComplete.this);
			}
		});
	}

    public static void showDropDownSafely(final SearchAutoComplete view) {
        if (view.getAdapter() != null) {
            try {
                // This calls the superclass directly; calling the override would post another task
                // each time and never show the list.
                view.superShowDropDown();
            }
            catch (final Throwable ignored) {
                // failures while showing the drop-down are ignored
            }
        }
    }

    @Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// mSearchView must have been set through setSearchView before the window gains focus.
		if (hasWindowFocus && mSearchView.hasFocus() && getVisibility() == View.VISIBLE) {
			
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is reopened when the window regains focus while the search still
			// has focus.
			imm.showSoftInput(this, 0);
		}
	}

	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
            // Losing focus cancels both the pending delay and any running search, and hides the
            // indicator.
            cancelPendingFiltering(true);
		}

		SearchView searchView = mSearchView;
		boolean isEditViewFocused = searchView.searchAutoComplete.isFocused();
		if (isEditViewFocused) {
			searchView.setDropDownVisible(true);
		}
		
		searchView.updateFocusState();
		
		if (searchView.overlayView != null) {
			searchView.overlayView.setVisibility(isEditViewFocused ? VISIBLE : GONE);
		}
		
		searchView.updateBackButton();

		// The pelriDorView is released only while it is visible and the edit field has focus.
		if (searchView.pelriDorView != null && searchView.pelriDorView.getVisibility() == View.VISIBLE && searchView.isEditFocused()) {
			searchView.pelriDorView.release();
		}
		// When focus is gone and the query is empty, the search either collapses to its icon or
		// restores pendingQuery; false means the restored query is not submitted.
		if (!isEditViewFocused && searchView.getQuery().length() == 0) {
			if (searchView.iconifiedByDefault) {
				searchView.setIconified(true);
			} else if (!TextUtils.isEmpty(searchView.pendingQuery)) {
				searchView.setQuery(searchView.pendingQuery, false);
			}
		}
	}

	@Override
	public void onFilterComplete(int count) {
		// hide progress indicator
		if (mLoadingIndicator != null) {
			// The indicator is hidden before the superclass handles the count.
			mLoadingIndicator.setVisibility(View.GONE);
		}
		
		super.onFilterComplete(count);	
	}

	public void setLoadingIndicator(View loadingIndicator) {
		mLoadingIndicator = loadingIndicator;
	}

	public void setSearchView(SearchView searchView) {
		mSearchView = searchView;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The superclass runs first and its result is returned unchanged, so this handling only
		// adds to the default back behaviour.
		boolean handled = super.onKeyPreIme(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
			SearchView searchView = mSearchView;
			// Back on an expanded, empty search that is iconified by default closes the search; in
			// every other case only the keyboard is hidden and the drop-down stays.
			if (searchView.iconifiedByDefault && !searchView.iconified && TextUtils.isEmpty(searchView.getQuery())) {
				SearchView view = mSearchView;
				view.closeSearch(false, view.closeOnSubmit);
			} else {
				// do not hide popup contents on back
				mSearchView.hideKeyboard();
			}
		}
		
		return handled;
	}

	
	@Override
	public void dismissDropDown() {
		// hides auto-complete popup
		try {
			super.dismissDropDown();
		} catch (Throwable t) {
			// Failures are printed and not rethrown, so dismissing the list never crashes the
			// caller.
			t.printStackTrace();
		}
	}

	@Override
	public void onDetachedFromWindow() {
        // Disposing here stops results from being delivered to a view that is no longer attached.
        if (mPendingFiltering != null) {
            mPendingFiltering.dispose();
        }
        mPendingFiltering = null;
		super.onDetachedFromWindow();
	}

    private int getAdapterItemsCount() {
        final ListAdapter a = getAdapter();
        // Returns 0 when no adapter is set, instead of failing.
        return a == null ? 0 : a.getCount();
    }

    /**
     * This and superPerformFiltering let the static helpers reach the superclass behaviour past
     * this class's overrides.
     */
    private void superShowDropDown() {
        super.showDropDown();
    }

    private void superPerformFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }
}
