package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import app.settings.password.update.AccountUpdater;
import app.settings.password.update.view.LoaderCallback;

/**
 * The change-password form. ChangePasswordDialog inflates its layout into it and sets its fields;
 * the updater reports a saved change through onLoaded.
 */
public class ChangePasswordView extends FrameLayout implements LoaderCallback {
    public AccountUpdater presenter;
    public Toolbar toolbar;
    public View contentLayout;
    public TextInputLayout oldPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout repeatPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public View saveButton;
    /** Set when the account has no e-mail yet, so one is asked for with the new password. */
    public boolean submitting;
    public Listener listener;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    public void onCloseClick(View v) {
        if (listener != null) {
            listener.close();
        }
    }

    /** The height the dialog needs: the toolbar and the form. */
    public int getContentHeight() {
        return (toolbar != null ? toolbar.getHeight() : 0) + (contentLayout != null ? contentLayout.getHeight() : 0);
    }

    @Override
    public void onLoaded() {
        if (listener != null) {
            listener.onPasswordChanged();
        }
    }

    public interface Listener {
        void onPasswordChanged();

        void close();
    }
}
