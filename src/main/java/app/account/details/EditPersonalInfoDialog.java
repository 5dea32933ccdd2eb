package app.account.details;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.resources.DimenResources;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u0000B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u00012\u00020\u0002B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004¢\u0006\u0002\u0010\u0005J\u0006\u0010\b\u001a\u00020\tJ\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0014J\u0018\u0010\u0010\u001a\u00020\t2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.¢\u0006\u0002\n\u0000¨\u0006\u0015"},
        d2 = {"Lcom/evsanor/pressreader/android/accounts/settings/viewcontroller/EditPersonalInfoViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/DialogChildController;", "arguments", "Landroid/os/Bundle;", "(Landroid/os/Bundle;)V", "mEditPersonalInfoView", "Lcom/evsanor/pressreader/android/accounts/settings/view/EditPersonalInfoView;", "hideKeyboard", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "updateDialogSize", "maxHeight", "", "outSize", "Landroid/graphics/Point;", "accounts_release"}
)
public final class EditPersonalInfoDialog extends BaseDialogController  implements PointListener {

    public EditPersonalInfoView mEditPersonalInfoView;

    public EditPersonalInfoDialog(Bundle arguments) {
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
        final UserInfo userInfo = (UserInfo) this.arguments.getParcelable("user_info");
        mEditPersonalInfoView = new EditPersonalInfoView(this.getActivityAsBase(), userInfo);

        mEditPersonalInfoView.setId(ResourceIds2.root_view);
        BaseUserInfoView baseUserInfoView = mEditPersonalInfoView;

        baseUserInfoView.setListener(new BaseUserInfoView.Listener() {
            @Override
            public void onSaved() {
                EditPersonalInfoDialog.this.hideKeyboard();
                Intent data = new Intent();
                data.putExtra("EXTRA_PROFILE_UPDATED", true);
                EditPersonalInfoDialog.this.setResult(-1, data);
            }

            @Override
            public void onFailed() {
                ArticleUtils.resetDialogLayout(EditPersonalInfoDialog.this);
            }

            @Override
            public void close() {
                EditPersonalInfoDialog.this.hideKeyboard();
                EditPersonalInfoDialog.this.cancel();
            }
        });

        mEditPersonalInfoView.setService(this.arguments.getLong("preferred_service", -1L));
        mEditPersonalInfoView.initViews();
        PressApp app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        UserPreferences userPreferences = app.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(userPreferences, "ServiceLocator.getInstance().userSettings");
        userPreferences.setRequestUserInfo(false);

        return mEditPersonalInfoView;
    }

    @Override
    public void onPosition(int maxHeight, Point outSize) {
        if (outSize == null) {
            Intrinsics.checkNotNullParameter(null, "outSize");
            throw null;
        }
        FrameLayout layout = mEditPersonalInfoView;
        if (layout != null) {
            int contentHeight = layout.findViewById(ResourceIds2.content_view).getHeight();
            BaseUserInfoView userInfoView = mEditPersonalInfoView;
            if (userInfoView != null) {
                ViewGroup toolbar = userInfoView.getToolbar();
                Intrinsics.checkNotNullExpressionValue(toolbar, "mEditPersonalInfoView.toolbar");
                outSize.y = toolbar.getHeight() + contentHeight;
                Resources res = this.getResources();
                if (res != null) {
                    outSize.x = res.getDimensionPixelOffset(DimenResources.dialog_width);
                } else {
                    outSize.x = 0;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
            throw null;
        }
    }
}
