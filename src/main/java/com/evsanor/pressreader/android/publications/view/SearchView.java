package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.pressreader.android.publications.R;

import app.article.util.ArticleUtils;
import app.publications.details.observers.SearchEditorActionListener;
import app.publications.details.observers.SearchFocusChangeListener;
import app.publications.details.observers.SearchTextWatcher;

/**
 * The search field of the publications screens: an optional back button, the text and a close
 * button that clears it. Text changes and the keyboard's search action go to the listener.
 */
public class SearchView extends FrameLayout {
    private final EditText editView;
    private final ImageView closeView;
    private final ImageView backView;
    private Listener listener;
    private View.OnClickListener onCloseClickListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ArticleUtils.scaleToDensity(40);

        backView = new ImageView(context);
        backView.setId(R.id.searchBack);
        backView.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        editView = new EditText(context);
        editView.setId(R.id.search_view);
        editView.setSingleLine(true);
        editView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editView.setPadding(size, 0, size, 0);
        editView.setOnEditorActionListener(new SearchEditorActionListener(this));
        editView.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        editView.addTextChangedListener(new SearchTextWatcher(this));
        addView(editView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeView = new ImageView(context);
        closeView.setId(R.id.searchClose);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(v -> {
            setText("");
            if (onCloseClickListener != null) {
                onCloseClickListener.onClick(v);
            }
        });
        addView(closeView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Shows whether the field is in use: focused or holding text. */
    public static void refreshState(SearchView view) {
        view.refreshState();
    }

    public void refreshState() {
        setActivated(editView.isFocused() || editView.length() > 0);
    }

    /** Hands the text to the listener's search and gives up the keyboard. */
    public void submitSearch() {
        if (listener != null) {
            listener.onSearch(getQuery());
        }
        closeKeyboard();
    }

    public String getQuery() {
        return editView.getText().toString();
    }

    public void setText(String text) {
        editView.setText(text);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setShowBackIcon(boolean show) {
        backView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseClickListener = listener;
    }

    /** Focuses the field and shows the keyboard. */
    public void open() {
        setActive(true);
    }

    /** Gives up the focus and the keyboard. */
    public void close() {
        setActive(false);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
    }

    public void hideKeyboard() {
        closeKeyboard();
    }

    public void clearSearchFocus() {
        setActive(false);
    }

    /** An active field has the focus and the keyboard; an inactive one gives both up. */
    public void setActive(boolean active) {
        if (active) {
            editView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editView, 0);
        } else {
            editView.clearFocus();
            closeKeyboard();
        }
        refreshState();
    }

    /** Shows the search field focused, or hides it with the focus and the keyboard given up; flags is unused. */
    public static void setSearchViewVisible(SearchView view, boolean visible, int flags) {
        view.setVisibility(visible ? VISIBLE : GONE);
        view.setActive(visible);
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }

    /** What the screens do with the text: each listens to the part it needs. */
    public interface Listener {
        default void onSearch(String text) {
        }

        default void onQueryTextChanged(String text) {
        }

        default void onQueryChanged(String query) {
            onQueryTextChanged(query);
        }
    }
}
