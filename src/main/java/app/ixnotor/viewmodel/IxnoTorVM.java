package app.ixnotor.viewmodel;

import android.app.Application;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.ixnotor.data.SchedulerProvider;
import app.ixnotor.model.IxnoTorSubscription;
import app.di.providers.PressApp;
import app.notify.ErrorEvent;
import app.notify.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Metadata(bv = {1, 0, 3}, d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\u0003\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J&\u0010\u0019\u001a\u00020\u00132\b\u0010\u001a\u001a\u0004\u0018\u00010\u001b2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001dH\u0002J\u0010\u0010\u001f\u001a\u00020 2\u0006\u0010!\u001a\u00020\u000fH\u0002J\u0006\u0010\"\u001a\u00020 J\u000e\u0010#\u001a\u00020 2\u0006\u0010!\u001a\u00020\u000fJ\u0006\u0010$\u001a\u00020 J\"\u0010%\u001a\u00020 2\u0006\u0010&\u001a\u00020'2\u0006\u0010\u001c\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001dH\u0002R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R#\u0010\u000b\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000f0\u000e0\r0\f\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0017\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00130\f\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0011R\u0017\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\f\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0011R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006(", d2 = {"Lcom/evsanor/pressreader/android/core/ixnotor/viewmodel/IxnoTorVM;",
        "Landroidx/lifecycle/AndroidViewModel;", "application", "Landroid/app/Application;", "args",
        "Landroid/os/Bundle;", "(Landroid/app/Application;Landroid/os/Bundle;)V", "getArgs", "()Landroid/os/Bundle;",
        "compositeSubscriptions", "Lio/reactivex/disposables/CompositeDisposable;", "data",
        "Landroidx/lifecycle/MutableLiveData;", "Lcom/evsanor/pressreader/android/core/Resource;", "",
        "Lcom/evsanor/pressreader/android/core/ixnotor/model/IxnoTorSubscription;", "getData",
        "()Landroidx/lifecycle/MutableLiveData;", "error", "Lcom/evsanor/pressreader/android/core/ErrorEvent;",
        "getError", "isProgressDialogVisible", "", "serviceId", "", "buildError", "aMessage", "", "positiveCallback",
        "Ljava/lang/Runnable;", "negativeCallback", "cancelSubscription", "", "subscription", "load", "onCancelPressed",
        "onTryAgainPressed", "setError", "throwable", "", "core_release"}, k = 1, mv = {1, 1, 16})
public final class IxnoTorVM extends AndroidViewModel {
    public final Bundle args;
    public final CompositeDisposable compositeSubscriptions;
    public final MutableLiveData<Resource<List<IxnoTorSubscription>>> data;
    public final MutableLiveData<ErrorEvent> error;
    public final MutableLiveData<Boolean> isProgressDialogVisible;
    public final long serviceId;

    public IxnoTorVM(Application application, Bundle bundle) {
        super(application);
        if (application == null) {
            Intrinsics.checkNotNullParameter(null, "application");
            throw null;
        } else if (bundle != null) {
            this.args = bundle;
            this.compositeSubscriptions = new CompositeDisposable();
            this.serviceId = this.args.getLong("service_id");
            this.data = new MutableLiveData<>();
            this.isProgressDialogVisible = new MutableLiveData<>();
            this.error = new MutableLiveData<>();
            this.data.setValue(new Resource.Uninitialized());
            loadSubscriptions();
        } else {
            Intrinsics.checkNotNullParameter(null, "args");
            throw null;
        }
    }

    public final void loadSubscriptions() {
        PressApp pressApp = PressApp.instance;
        Intrinsics.checkExpressionValueIsNotNull(pressApp, "ServiceLocator.getInstance()");
        Service serviceById = pressApp.getServiceManager().getServiceById(Long.valueOf(this.serviceId));
        if (serviceById != null) {
            Intrinsics.checkExpressionValueIsNotNull(serviceById, "ServiceLocator.getInstan\u2026ById(serviceId) ?: return");
            this.data.setValue(new Resource.Loading(null, false));
            this.compositeSubscriptions.add(SchedulerProvider.getSubscriptions().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    List list = (List) o;
                    if (list == null) {
                        Intrinsics.checkNotNullParameter(null, "ixnoTorSubscriptions");
                        throw null;
                    }
                    // keep only the subscriptions that belong to the current service
                    ArrayList<IxnoTorSubscription> matching = new ArrayList<>();
                    for (IxnoTorSubscription subscription : (List<IxnoTorSubscription>) list) {
                        if (Intrinsics.areEqual((Object) serviceById.host, (Object) subscription.serviceName)) {
                            matching.add(subscription);
                        }
                    }
                    ArticleUtils.sortWith(matching, SubscriptionComparator.INSTANCE);
                    IxnoTorVM.this.data.setValue(new Resource.Loaded(matching, false));
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    Throwable throwable = (Throwable) o;
                    MutableLiveData<Resource<List<IxnoTorSubscription>>> data = IxnoTorVM.this.data;
                    Intrinsics.checkExpressionValueIsNotNull(throwable, "throwable");
                    Application application = IxnoTorVM.this.getApplication();
                    Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");
                    data.setValue(ArticleUtils.toErrorResult(throwable, application));
                }
            }));
        }
    }

    public final void cancelSubscription(IxnoTorSubscription ixnoTorSubscription) {
        this.isProgressDialogVisible.setValue(true);
        this.compositeSubscriptions.add(Completable.fromAction(new SaveSubscriptionAction(ixnoTorSubscription)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public final void run() {
                Object value = IxnoTorVM.this.data.getValue();
                if (value == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // drop the cancelled subscription from the current list
                Iterable iterable = (List) ((Resource) value).data();
                Collection collection;
                if (iterable != null) {
                    collection = new ArrayList<>();
                    for (Object item : iterable) {
                        if (((IxnoTorSubscription) item).id != ixnoTorSubscription.id) {
                            collection.add(item);
                        }
                    }
                } else {
                    collection = null;
                }
                MutableLiveData<Resource<List<IxnoTorSubscription>>> data = IxnoTorVM.this.data;
                Object current = data.getValue();
                if (current == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                data.setValue(((Resource) current).copyWith(collection));
                IxnoTorVM.this.isProgressDialogVisible.setValue(false);
            }
        }, new RetryCallback(this, ixnoTorSubscription)));
    }

    @Override
    protected void onCleared() {
        this.compositeSubscriptions.dispose();
        super.onCleared();
    }
}
