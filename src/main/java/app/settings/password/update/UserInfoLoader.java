/*
 * Loads the account's UserInfo for a UserView and caches it in userInfo, showing progress only
 * while a network load runs. load subscribes one observer either to a fresh request or to the
 * cached value, both delivered on the main thread, and adds it to the inherited disposables. Both
 * outcomes hide progress. The view receives a copy of the result, and a failed load shows a
 * generic network error toast.
 */
package app.settings.password.update;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.media.avatar.DisposableHolder;
import app.settings.password.update.view.UserView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class UserInfoLoader extends DisposableHolder {
    public UserView view;
    public Service service;
    public UserInfo userInfo;


    public UserInfoLoader(Service service, UserView view) {
        this.service = service;
        this.view = view;
    }

    public void load(boolean forceReload) {
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                UserInfo result = (UserInfo) obj;
                userInfo = result;
                view.hideProgress();
                // The view gets a new UserInfo built from the result rather than the cached object
                // itself.
                view.showUserInfo(new UserInfo(result));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                Throwable error = (Throwable) obj;
                error.printStackTrace();
                view.hideProgress();
                String errorMsg = PressApp.instance.appContext.getString(
                        StringResourceIds.error_network_error);
                Toast.makeText(view.getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
        });
        // Reuse the cached user info unless a reload is forced
        if (userInfo == null || forceReload) {
            view.showProgress();
            ArticleUtils.loadUserInfo(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // The cached path still goes through observeOn, so the view is updated later on the
            // main thread, just like a network result, without any progress shown.
            Single.just(userInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        }
        // ConsumerSingleObserver is itself a Disposable, so adding it lets the holder dispose of
        // either path.
        disposables.add(observer);
    }

    /**
     * Seeding userInfo here lets the first load(false) skip the network entirely.
     */
    public UserInfoLoader(Service service, UserView view, UserInfo userInfo) {
        this.service = service;
        this.view = view;
        this.userInfo = userInfo;
    }


    /** The screen's new view takes the place of the old one. */
    public void onViewCreated(UserView view) {
        this.view = view;
    }

    /**
     * The default error display used by ErrorConsumer; SignUpErrorDialog overrides it with a
     * dialog.
     */
    public void showError(Throwable e) {
        Toast.makeText(view.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
