/*
 * Submits a password change for the account and reports the outcome to a LoaderCallback. update
 * builds one of three request chains, depending on whether an e-mail was entered and whether the
 * cached UserInfo has a password. It delivers the results on the main thread through RxHelper and
 * keeps the subscription in the inherited disposables. Success sets loaded and calls onLoaded;
 * failure shows a long toast with either the JsonException's own message or the generic network
 * error text.
 */
package app.settings.password.update;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;
import app.util.text.StringUtils;
import app.di.providers.PressApp;
import app.media.avatar.DisposableHolder;
import app.ui.rx.RxHelper;
import app.settings.password.update.view.LoaderCallback;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class AccountUpdater extends DisposableHolder {
    public LoaderCallback callback;
    public Service service;
    public UserInfo userInfo;
    /**
     * Becomes true after a successful update and is never cleared in this class.
     */
    public boolean loaded;

    public AccountUpdater(LoaderCallback callback, Service service, UserInfo userInfo) {

        this.service = service;
        this.callback = callback;
        this.userInfo = userInfo;
    }

    /**
     * The change-password form's fields in the order SubmitClickListener reads them: the current
     * password, the new password (already checked against its repeat) and the e-mail field, which
     * only an account without an e-mail fills.
     */
    public void changePassword(String currentPassword, String newPassword, String email) {
        update(currentPassword, newPassword, email);
    }

    public void update(String oldPassword, String newPassword, String email) {
        Completable completable;
        // A non-empty e-mail runs updateEmail first, and only after it completes does it run
        // changePassword with a null old password; if the e-mail update fails, the password call
        // never starts and the error goes to the consumer below.
        if (!StringUtils.isEmpty(email)) {
            // Update the email first, then set the new password without the old one
            UserInfo requestUserInfo = new UserInfo();
            requestUserInfo.email = email;
            completable = ArticleUtils.updateEmail(service, requestUserInfo)
                            .andThen(ArticleUtils.changePassword(service, null, newPassword));
        } else {
            // A null userInfo counts as having a password, so the old one is sent; only a loaded
            // user whose password is null or empty has it skipped.
            if (userInfo == null || !TextUtils.isEmpty(userInfo.password)) {
                completable = ArticleUtils.changePassword(service, oldPassword, newPassword);

            } else {
                // Accounts without a password are not asked for the old one
                completable = ArticleUtils.changePassword(service, null, newPassword);
            }
        }
        // observeOn puts both callbacks on the main thread, where the toast and the callback run,
        // and adding the subscription to disposables lets the holder dispose of it.
        disposables.add(completable.observeOn(AndroidSchedulers.mainThread())
                                          .compose(new RxHelper(callback.getContext()))
                                          .subscribe(new Action() {
                                                  @Override
                                                  public void run() throws Exception {
                                                      loaded = true;
                                                      callback.onLoaded();
                                                  }
                                              }, new Consumer() {
                                                  @Override
                                                  public void accept(Object obj) throws Exception {
                                                      Throwable e = (Throwable) obj;
                                                      String message = PressApp.instance.appContext.getString(
                                                              StringResourceIds.error_network_error);
                                                      // Only a JsonException's own message replaces the
                                                      // generic text; every other error type shows the
                                                      // network error string.
                                                      if (e instanceof JsonException) {
                                                          message = e.getMessage();
                                                      }
                                                      Toast.makeText(callback.getContext(),
                                                              message, Toast.LENGTH_LONG).show();
                                                  }
                                              }));
    }
}
