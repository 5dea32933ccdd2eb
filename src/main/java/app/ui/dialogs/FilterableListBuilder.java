/*
 * Extends the base dialog with a search field above the list. Typed text is pushed into a
 * processor, debounced by 500 ms, and applied to the adapter's query state before the list
 * reloads. The adapter must be a RemoteListAdapter whose data is an ExpandableList, since both are
 * cast without checks. A progress view is shown on each keystroke and hidden by HideViewCallback
 * when the adapter reports that a load finished.
 */
package app.ui.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutRes;
import app.core.ResourceIds;
import app.di.providers.PressApp;
import app.ui.paging.ExpandableList;
import app.ui.paging.RemoteListAdapter;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.operators.flowable.FlowableHide;

public class FilterableListBuilder extends BaseDialogBuilder {

    public FilterableListBuilder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);

        View filterSearch = LayoutInflater.from(context).inflate(LayoutRes.filter_edit_text, null);
        // The input method manager comes from the application context rather than the dialog
        // context; it can be null, which the clear button checks.
        final InputMethodManager imm = (InputMethodManager) PressApp.instance.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View toggleFilterIcon = filterSearch.findViewById(ResourceIds.filter_icon);
        View progressView = filterSearch.findViewById(ResourceIds.progress);
        View clearSearch = filterSearch.findViewById(ResourceIds.cancel);

        rootView.addView(filterSearch);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        rootView.addView(recyclerView);

        // A ClassCastException is thrown here if the builder's adapter is any other type.
        RemoteListAdapter remoteListAdapter = (RemoteListAdapter) recyclerView.getAdapter();
        // Replaces any existing load listener so each finished load hides the progress spinner.
        remoteListAdapter.loadListener = new HideViewCallback(progressView);

        final io.reactivex.processors.PublishProcessor<String> search = io.reactivex.processors.PublishProcessor.create();
        FlowableHide<String> observable = new FlowableHide<>(search);
        // Queries shorter than two characters reset the list to its unfiltered source
        observable.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe((query) -> recyclerView.post(() -> {
                    // Runs on the view's thread via post because debounce emits on RxJava's
                    // computation scheduler; only the last text within each 500 ms quiet gap
                    // arrives here.
                    ExpandableList<?> data = (ExpandableList<?>) remoteListAdapter.data;
                    if(query.length() >= 2) {
                        remoteListAdapter.useQuerySource = true;
                        remoteListAdapter.query = query;
                        data.expanded = true;
                    }
                    else {
                        remoteListAdapter.useQuerySource = false;
                        remoteListAdapter.query = "";
                        data.expanded = false;
                    }

                    // Clearing items first makes the next load start from an empty list rather
                    // than appending to the previous results.
                    data.items.clear();
                    remoteListAdapter.loadMore();
                }));

        EditText filter = (EditText) filterSearch.findViewById(ResourceIds.filter);
        filter.setOnFocusChangeListener((v, hasFocus) -> {
            // The filter icon reappears only when the field loses focus while its text is empty.
            boolean showAddFilter = !hasFocus && TextUtils.isEmpty(filter.getText().toString());
            toggleFilterIcon.setVisibility(showAddFilter ? View.VISIBLE : View.GONE);
        });

        clearSearch.setOnClickListener(v -> {
            if (imm != null) {
                imm.hideSoftInputFromWindow(filter.getWindowToken(), 0);
            }
            // Setting empty text triggers onTextChanged, which hides this button and emits an
            // empty query that resets the list after the debounce.
            filter.setText("");
            filter.clearFocus();
        });

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // The spinner is shown on every change and is hidden only by the adapter's load
                // listener.
                progressView.setVisibility(View.VISIBLE);
                search.onNext(filter.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        return rootView;
    }


}
