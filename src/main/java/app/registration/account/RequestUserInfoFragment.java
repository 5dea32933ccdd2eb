/*
 * Shows a user-info dialog built in code. Saving or closing cancels the dialog, and a failure
 * resets the dialog layout. Activity results go to the view's photo helper, so they are handled
 * only while the view exists. onPosition sizes the dialog from the view's content height and the
 * dialog_width dimension.
 */
package app.registration.account;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import app.article.util.ArticleUtils;
import app.core.CoreIds;
import app.core.DimenRes;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;

public class RequestUserInfoFragment extends BaseDialogController implements PointListener {

    public RequestUserInfoView userInfoView;

    public RequestUserInfoFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        userInfoView = new RequestUserInfoView(getActivity(), null);
        // The generated view gets the shared root_view id.
        userInfoView.setId(CoreIds.root_view);

        userInfoView.setListener(new BaseUserInfoView.Listener() {
            @Override
            public void onSaved() {
                cancel();
            }

            @Override
            public void onFailed() {
                ArticleUtils.resetDialogLayout(RequestUserInfoFragment.this);
            }

            @Override
            public void close() {
                cancel();
            }
        });

        // The layout reset also runs on every failed save through onFailed.
        ArticleUtils.resetDialogLayout(this);
        userInfoView.initViews();
        return userInfoView;
    }

    @Override
    public void onDestroyView(View view) {
        // After this, userInfoView is null until onCreateView runs again.
        userInfoView = null;
        super.onDestroyView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs userInfoView to be set, so it holds only between onCreateView and onDestroyView.
        userInfoView.photoHelper.onActivityResult(requestCode, data);
    }

    @Override
    public void onPosition(int screenOrientation, Point point) {
        // No view yet means point is left as it was.
        View parent = getView();
        if (parent == null) {
            return;
        }

        // The height comes from the first child of the view's first child. For example, content
        // 520 px tall gives y = 520.
        ViewGroup rootLayout = (ViewGroup) userInfoView.getChildAt(0);
        View contentView = rootLayout.getChildAt(0);
        int height = contentView.getHeight();
        point.y = height;
        int width = parent.getResources().getDimensionPixelOffset(DimenRes.dialog_width);
        point.x = width;
    }
}
