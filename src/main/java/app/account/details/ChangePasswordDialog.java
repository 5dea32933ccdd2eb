package app.account.details;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.resources.DimenResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.password.ConfirmPasswordFocusListener;
import app.settings.password.EmailFocusListener;
import app.settings.password.PasswordFocusListener;
import app.settings.password.SubmitClickListener;
import app.settings.password.update.AccountUpdater;
import app.notify.ServiceRegistry;
import app.util.StringUtils;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u0000B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u00012\u00020\u0002B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004¢\u0006\u0002\u0010\u0005J\u0006\u0010\b\u001a\u00020\tJ\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0014J\u0018\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.¢\u0006\u0002\n\u0000¨\u0006\u0015"},
        d2 = {"Lcom/evsanor/pressreader/android/accounts/settings/viewcontroller/ChangePasswordViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/DialogChildController;", "arguments", "Landroid/os/Bundle;", "(Landroid/os/Bundle;)V", "changePasswordView", "Lcom/evsanor/pressreader/android/accounts/settings/view/ChangePasswordView;", "hideKeyboard", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "updateDialogSize", "maxHeight", "", "outSize", "Landroid/graphics/Point;", "accounts_release"}
)
public final class ChangePasswordDialog extends BaseDialogController implements PointListener {

    public ChangePasswordView changePasswordView;

    public ChangePasswordDialog(Bundle arguments) {
        super(arguments);
    }

    public final void hideKeyboard() {
        View v = this.getView();
        if (v != null) {
            Activity activity = this.getActivityAsBase();
            Object systemService;
            if (activity != null) {
                systemService = activity.getSystemService("input_method");
            } else {
                systemService = null;
            }

            InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (manager != null) {
                Intrinsics.checkNotNullExpressionValue(v, "it");
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        ChangePasswordView changePasswordView;

        changePasswordView = new ChangePasswordView(this.getActivityAsBase());
        Parcelable p = this.arguments.getParcelable("preferred_service");
        Service preferredService = (Service)p;
        p = arguments.getParcelable("user_info");
        final UserInfo userInfo = (UserInfo)p;
        final View v = ((LayoutInflater) changePasswordView.getContext().getSystemService("layout_inflater")).inflate(LayoutIds.change_password, changePasswordView);
        if (preferredService == null) {
            preferredService = ServiceRegistry.getDefaultService();
        }
        final AccountUpdater presenter = new AccountUpdater(changePasswordView, preferredService, userInfo);

        changePasswordView.presenter = presenter;

        // Update views
        changePasswordView.toolbar = v.findViewById(ViewIds.toolbar);
        final ImageView closeButton = changePasswordView.toolbar.findViewById(ViewIds.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(DrawableIds.ic_close);
            closeButton.setOnClickListener(changePasswordView::onCloseClick);
        }

        changePasswordView.contentLayout = v.findViewById(ViewIds.form);
        changePasswordView.oldPasswordLayout = v.findViewById(ViewIds.new_email);
        changePasswordView.newPasswordLayout = v.findViewById(ViewIds.current_password);
        changePasswordView.repeatPasswordLayout = v.findViewById(ViewIds.new_password);
        changePasswordView.confirmPasswordLayout = v.findViewById(ViewIds.confirm_password);
        changePasswordView.saveButton = v.findViewById(ViewIds.confirm_button);

        if (userInfo != null) {
            if (StringUtils.isNullOrEmpty(userInfo.password)) {
                changePasswordView.newPasswordLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(userInfo.email)) {
                changePasswordView.submitting = true;

                changePasswordView.oldPasswordLayout.setVisibility(View.VISIBLE);
            }
        }

        if (changePasswordView.submitting) {
            changePasswordView.oldPasswordLayout.getEditText().setOnFocusChangeListener(new EmailFocusListener(changePasswordView));
        }

        changePasswordView.repeatPasswordLayout.getEditText().setOnFocusChangeListener(new PasswordFocusListener(changePasswordView));
        changePasswordView.confirmPasswordLayout.getEditText().setOnFocusChangeListener(new ConfirmPasswordFocusListener(changePasswordView));
        ((TextView) changePasswordView.findViewById(ViewIds.dialog_title)).setText(preferredService.getDisplayName());
        changePasswordView.saveButton.setOnClickListener(new SubmitClickListener(changePasswordView));
        changePasswordView.setListener(new ChangePasswordView.Listener() {
            @Override
            public void onPasswordChanged() {
                ChangePasswordDialog.this.hideKeyboard();
                Intent data = new Intent();
                data.putExtra("EXTRA_PROFILE_UPDATED", true);
                ChangePasswordDialog.this.setResult(-1, data);
            }

            @Override
            public void close() {
                ChangePasswordDialog.this.hideKeyboard();
                ChangePasswordDialog.this.cancel();
            }
        });

        this.changePasswordView = changePasswordView;
        changePasswordView = this.changePasswordView;
        if (changePasswordView != null) {
            return changePasswordView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordView");
            throw null;
        }
    }

    @Override
    public void onPosition(int maxHeight, Point outSize) {
        if (outSize == null) {
            Intrinsics.checkNotNullParameter(null, "outSize");
            throw null;
        }
        ChangePasswordView view = this.changePasswordView;
        if (view != null) {
            outSize.y = view.getContentHeight();
            Resources res = this.getResources();
            if (res != null) {
                outSize.x = res.getDimensionPixelOffset(DimenResources.dialog_width);
            } else {
                outSize.x = 0;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordView");
            throw null;
        }

    }
}
