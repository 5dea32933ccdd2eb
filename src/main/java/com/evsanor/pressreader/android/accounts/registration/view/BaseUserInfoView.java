/*
 * Shows an editable account profile form (email, nickname, first and last name, and two
 * email-preference check boxes) and saves only what the user changed. initViews inflates the
 * subclass layout, binds the widgets and creates a UserInfoLoader that starts loading. The loader
 * drives this view through UserView, via showUserInfo, showProgress, hideProgress and onLoaded. On
 * confirm, submitUserInfo compares the form with the loader's stored profile and sends one REST
 * request per changed group. Completion and errors go to helper objects bound to the loader, and
 * the host's Listener receives close and save events.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.password.update.CompleteAction;
import app.settings.password.update.ErrorConsumer;
import app.settings.password.update.UserInfoLoader;
import app.settings.password.update.view.UserView;
import app.feed.net.RestRequest;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Subclasses supply the layout through getLayoutId and the Service through getService. initViews
 * must be called before the form is used or detached, because it creates the presenter.
 */
abstract public class BaseUserInfoView extends FrameLayout implements UserView {

    public UserInfoLoader presenter;
    public Listener listener;
    public Toolbar toolbar;
    public TextView nicknameField;
    public TextView firstNameField;
    public TextView lastNameField;
    public CheckBox emailPromoCheckBox;
    public CheckBox emailServiceCheckBox;
    public TextView emailField;
    /**
     * Null whenever no progress dialog is tracked; cleared both on hide and on user cancel.
     */
    public volatile Dialog progressDialog;

    public BaseUserInfoView(Context context) {
        super(context);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from initViews; subclasses may override it to supply a different loader.
     */
    public UserInfoLoader createPresenter() {
        return new UserInfoLoader(getService(), this);
    }

    public abstract Service getService();

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutId(), this);

        toolbar = findViewById(ViewIds.toolbar);

        // Layouts without a close button skip this wiring.
        final ImageView closeButton = toolbar.findViewById(ViewIds.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(DrawableIds.ic_close);
            // listener is read at click time, so setListener may come after initViews but must
            // come before any tap.
            closeButton.setOnClickListener((v) -> listener.close());
        }

        emailPromoCheckBox = findViewById(ViewIds.user_email_promo);
        // Each check box shows its title, and on a second line its description, inside a font tag
        // whose colour is the int that getColor returns for the secondary text colour.
        emailPromoCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(StringIds.email_communication_promo),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(StringIds.email_communication_promo_description)
        )));

        emailServiceCheckBox = findViewById(ViewIds.user_email_service);
        emailServiceCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(StringIds.email_communication_account),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(StringIds.email_communication_account_description)
        )));
        emailField = findViewById(ViewIds.email);
        nicknameField = findViewById(ViewIds.nickname);
        firstNameField = findViewById(ViewIds.first_name);
        lastNameField = findViewById(ViewIds.last_name);

        View confirmButton = findViewById(ViewIds.edit_user_info_confirm_button);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserInfo();
            }
        });

        // Loading starts only after every field is bound, because showUserInfo writes the loaded
        // profile into these widgets.
        presenter = createPresenter();
        presenter.load(false);
    }

    /**
     * Resolves against the application context held by PressApp, not this view's context.
     */
    public final String getString(int resId) {
        return PressApp.instance.context.getString(resId);
    }

    public abstract int getLayoutId();

    /**
     * Relies on presenter.userInfo already being loaded, since every comparison below dereferences
     * the stored profile.
     */
    public void submitUserInfo() {
        UserInfoLoader presenter = this.presenter;
        UserInfo userInfo = new UserInfo(emailField.getText().toString(), firstNameField.getText().toString(), lastNameField.getText().toString(), nicknameField.getText().toString(), emailPromoCheckBox.isChecked(), emailServiceCheckBox.isChecked());
        // Progress is shown through the loader's view reference before any request is built.
        presenter.view.showProgress();
        CompositeDisposable disposables = presenter.disposables;
        Service service = presenter.service;
        UserInfo current = presenter.userInfo;

        // Only the parts that differ from the loaded profile are sent
        boolean emailChanged = !userInfo.email.equals(current.email);
        // The three name fields form one group: editing only the nickname still sends first name,
        // last name and nickname together in one profile request.
        boolean profileChanged = !(userInfo.firstName.equals(current.firstName) && userInfo.lastName.equals(current.lastName) && userInfo.nickname.equals(current.nickname));
        boolean notificationsChanged = !(current.enableTechnical == userInfo.enableTechnical && current.enablePromotional == userInfo.enablePromotional);

        Completable update;
        // With nothing changed, an already-complete Completable is used, so the same completion
        // action still runs without any network call.
        if (!emailChanged && !profileChanged && !notificationsChanged) {
            update = CompletableEmpty.INSTANCE;
        } else {
            ArrayList<CompletableSource> requests = new ArrayList<>();
            if (profileChanged) {
                RestRequest request = new RestRequest(service, "v1/accounts/current/profile");
                JsonObject body = new JsonObject();
                body.addProperty("firstName", userInfo.firstName);
                body.addProperty("lastName", userInfo.lastName);
                body.addProperty("nickname", userInfo.nickname);
                request.setBody(body);
                Single single = request.send();
                requests.add(new CompletableFromSingle(single));
            }
            if (emailChanged) {
                requests.add(ArticleUtils.updateEmail(service, userInfo));
            }
            if (notificationsChanged) {
                RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
                JsonObject body = new JsonObject();
                body.addProperty("enablePromotional", Boolean.valueOf(userInfo.enablePromotional));
                body.addProperty("enableTechnical", Boolean.valueOf(userInfo.enableTechnical));
                request.setBody(body);
                Single single = request.send();
                requests.add(new CompletableFromSingle(single));
            }
            // At least one flag is true here, so the list holds one to three requests. merge runs
            // them together, completes when all finish and fails on the first error; changing
            // email and notifications, for example, gives two requests.
            update = Completable.merge(requests);
        }
        // Results arrive on the main thread. The subscription joins the loader's disposables, so
        // disposing the loader cancels a pending save.
        disposables.add(update.observeOn(AndroidSchedulers.mainThread()).subscribe(new CompleteAction(presenter), new ErrorConsumer(presenter)));
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        emailField.setText(userInfo.email);
        nicknameField.setText(userInfo.nickname);
        firstNameField.setText(userInfo.firstName);
        lastNameField.setText(userInfo.lastName);
        emailPromoCheckBox.setChecked(userInfo.enablePromotional);
        emailServiceCheckBox.setChecked(userInfo.enableTechnical);
    }

    @Override
    public void showProgress() {
        // A second call while a dialog is showing is ignored, so overlapping saves do not stack
        // dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = PressApp.instance.getDialogFactory().createProgressDialog(getContext(), "",
                getString(StringIds.dlg_processing), true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // Back or a tap outside cancels the dialog; clearing the field lets the next showProgress
        // create a fresh one.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so a stale reference is never
            // reused.
            progressDialog = null;
        }
    }

    @Override
    public void onLoaded() {
        // Forwards to the host's onSaved, so the listener must be set by then.
        listener.onSaved();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the loader's work, including any pending save; this needs initViews to have
        // created the presenter.
        presenter.dispose();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * close is triggered by the toolbar close button and onSaved by onLoaded.
     */
    public interface Listener {
        void onSaved();

        void onFailed();

        void close();
    }


}
