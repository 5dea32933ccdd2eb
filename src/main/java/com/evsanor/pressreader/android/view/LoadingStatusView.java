package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.StringResourceIds;

/**
 * The status a screen shows in place of its content: a spinner with an optional message while
 * loading, or a message with a "try again" button when loading failed. Hidden when the content is
 * there. The screens reach the button through getButton to wire their retry.
 */
public class LoadingStatusView extends LinearLayout {
    public final ProgressBar progressView;
    public final TextView messageView;
    public final Button button;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(StringResourceIds.btn_retry);
        addView(progressView);
        addView(messageView);
        addView(button);
        showContent();
    }

    public View getButton() {
        return button;
    }

    public void setText(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The content is there: the status is hidden. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** The spinner, with the message under it unless it is null or empty. */
    public void showLoading(String message) {
        setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        setText(message);
        button.setVisibility(GONE);
    }

    /** The message without the spinner; the button only when the load can be tried again. */
    public void showMessage(String message, boolean canTryAgain) {
        setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        setText(message);
        button.setVisibility(canTryAgain ? VISIBLE : GONE);
    }

    public void showError(String message, boolean canTryAgain) {
        showMessage(message, canTryAgain);
    }

    /** A message that cannot be retried, such as "nothing found". */
    public void setError(String message) {
        showMessage(message, false);
    }

    /**
     * showError for callers that pass a mask of defaulted arguments: bit 2 means canTryAgain was
     * left out, and it then defaults to false.
     */
    public static void showError(LoadingStatusView view, String message, boolean canTryAgain, int mask) {
        view.showError(message, (mask & 2) == 0 && canTryAgain);
    }
}
