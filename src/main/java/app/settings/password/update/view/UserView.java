/*
 * The screen contract UserInfoLoader drives: progress toggles, showing loaded user info, a
 * finished signal and a Context.
 */
package app.settings.password.update.view;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserView {

    void showProgress();

    void hideProgress();

    void showUserInfo(UserInfo userInfo);

    void onLoaded();

    Context getContext();
}
