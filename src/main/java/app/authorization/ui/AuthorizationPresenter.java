/*
 * Registers this device or a user account with a content service, reporting progress through
 * LoadingListener and the outcome through ResultListener. startAuthorization looks for a known
 * service by URL or takes the registry default. If one is found it goes straight to
 * confirmStorage; otherwise it calls authorizeService, which registers the device on an IO thread
 * and then calls confirmStorage. registerUniversal lists the services a login may join, lets the
 * user pick one through ServiceChooser when there are several, and hands the choice to
 * authorizeWithService; authorizeDevice registers by user and session id instead. The busy flag
 * stops overlapping starts and is cleared by notifyResult, confirmStorage, handleDeviceError and
 * the restricted lookup path, while disposable holds the request in flight so disposeRequest can
 * cancel it.
 */
package app.authorization.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.sax.Element;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.settings.FeedbackErrorHandler;
import app.settings.FileSaveConsumer;
import app.analytics.tracking.CompositeTracker;
import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.notify.AuthorizationDialog;
import app.notify.Box;
import app.notify.ConnectionErrorDialog;
import app.notify.ServiceRegistry;
import app.notify.StorageHelper;
import app.notify.logging.LogPacker;
import app.notify.log.Logger;
import app.feed.net.ErrorCodes;
import app.feed.net.HttpRequestHelper;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.util.text.StringUtils;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.util2.AppUtils;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

/**
 * Uses context, message, offlineListener and onCancelled from AuthorizationDialog. Every Rx chain
 * here observes on the Android main thread, so subscribers and the dialogs they open run there.
 */
public class AuthorizationPresenter extends AuthorizationDialog {
    public UserPreferences storageSettings;
    public ServiceRegistrar authRepository;
    public DeviceIdentity deviceInfo;
    public CompositeTracker tracker;
    public ServiceRegistry serviceManager;
    /**
     * Gets the final success flag and Service from notifyResult and confirmStorage; null means
     * nobody is told.
     */
    public ResultListener listener;
    /**
     * When true, the error handlers show no dialogs and confirmStorage skips the internal-memory
     * question.
     */
    public boolean finishOnError;
    /**
     * Set when startAuthorization begins a flow; while it is true, startAuthorization returns at
     * once.
     */
    public boolean busy;
    /**
     * Only the most recently started subscription; each new request overwrites it, so
     * disposeRequest cancels only the latest one.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Last Service returned by a registration or lookup; confirmStorage and notifyResult pass it
     * to the listener.
     */
    public Service service;
    public LoadingListener loadingCallback;
    /**
     * Target service URL; empty or null means the current or default device registration is used.
     */
    public String serviceName;
    /**
     * When offline with no known service, makes startAuthorization only notify offlineListener
     * instead of showing a connection dialog.
     */
    public boolean preAuthorized;

    /**
     * Default chooser: a list dialog whose item position is passed back, so index i refers to
     * choices[i].
     */
    public ServiceChooser serviceChooser = (choices, callback) -> {
        final Context context = this.context;
        final Box<Boolean> blockClick = new Box<>(false);
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);

        alert.setTitle(context.getString(StringResourceIds.authorization_select_service));

        DialogInterface.OnClickListener onItemClick = (dialog, which) -> {
            // A second tap can arrive before the dismiss takes effect; the flag keeps the callback
            // from firing twice.
            if (blockClick.value) {
                return;
            }

            blockClick.value = true;

            dialog.dismiss();

            callback.onServiceChosen(which);
        };
        AlertDialog.Builder params = alert;
        params.setItems(choices,
                onItemClick);

        alert.show();
    };

    /**
     * Pulls collaborators from the app-wide component, so PressApp.instance.component must already
     * be set and be an AppComponentImpl; otherwise the cast or field access throws here.
     */
    public AuthorizationPresenter(Context context, boolean preAuth, boolean finishOnError) {
        super(context);
        busy = false;
        service = null;
        this.preAuthorized = preAuth;
        this.finishOnError = finishOnError;
        AppComponentImpl appComp = (AppComponentImpl) PressApp.instance.component;
        this.authRepository = appComp.serviceRegistrarProvider.get();
        this.serviceManager = appComp.serviceRegistryProvider.get();
        this.tracker = appComp.compositeTrackerProvider.get();
        this.deviceInfo = appComp.deviceIdentityProvider.get();
        this.storageSettings = appComp.userPreferencesProvider.get();
    }

    /**
     * Two paths: with no serviceName the current device is registered; otherwise the URL is first
     * resolved to a registry key (pair.issue) and the device is registered against that key. Every
     * failure goes to handleDeviceError, which clears busy.
     */
    public final void authorizeService() {
        showLoading();

        // Copied to a local so the first callable sees the value of this call, while the later map
        // and register steps read the field again.
        String serviceUrl = serviceName;
        if (TextUtils.isEmpty(serviceUrl)) {
            // registerCurrentDevice runs on the IO scheduler and the result comes back on the main
            // thread.
            disposable = Single.fromCallable(() -> authRepository.registerCurrentDevice())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(service -> {
                        // Stored before confirmStorage, which reads this.service when it reports
                        // to the listener.
                        this.service = service;
                        confirmStorage(true);
                    }, this::handleDeviceError);
        } else {
            // The cast picks the getServiceInfo overload that takes a Service, passing no service.
            disposable = Single.fromCallable(() -> ArticleUtils.getServiceInfo((Service) null, serviceUrl))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(pair -> {
                        // Runs on the IO thread, so the registry entry is updated with the URL and
                        // enabled before the main thread sees the pair.
                        Service service = serviceManager.getService(pair.issue);
                        if (service != null) {
                            service.setUrl(serviceName);
                            service.enabled = true;
                            // Clearing the flag sends the flow on to registerDevice. It stays set
                            // only when the registry has no service under pair.issue, and then the
                            // flow stops with busy reset and no registration.
                            pair.restricted = false;
                        }
                        return pair;
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        // Restricted lookup: loading stops and busy is cleared, but no listener
                        // call and no dialog follow.
                        if (pair.restricted) {
                            busy = false;
                            hideLoading();
                        } else {
                            // Replaces disposable so that disposeRequest now cancels the
                            // registration instead of the finished lookup.
                            disposable = Single.fromCallable(() -> authRepository.registerDevice(serviceName, pair.issue))
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(service -> {
                                        this.service = service;
                                        confirmStorage(true);
                                    }, this::handleDeviceError);
                        }
                    }, this::handleDeviceError);
        }
    }

    /**
     * A second call finds null and does nothing, so the many error and cancel paths may all call
     * it.
     */
    public void disposeRequest() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The loading callback is optional; with none set, showLoading and hideLoading do nothing.
     */
    public final void showLoading() {
        LoadingListener callback = loadingCallback;
        if (callback != null) {
            callback.onStart();
        }
    }

    public final void hideLoading() {
        LoadingListener callback = loadingCallback;
        if (callback != null) {
            callback.onStop();
        }
    }


    /**
     * Error handler for authorizeWithService and authorizeDevice; retry re-runs the same call with
     * the same arguments. The message comes from the exception type: IOException gives the
     * connection text, ResponseException 200 and 201 get fixed texts, and other codes keep the
     * server message only when it is non-empty and ErrorCodes.isRetryable accepts the code.
     * Example: code 500 with message "X" shows "X" only if 500 is retryable, otherwise the generic
     * authorization text.
     */
    public final void handleError(Throwable exception, io.reactivex.functions.Action retry) {
        Logger.instance.error("Authorization", exception);
        hideLoading();
        // Any IOException counts as a connection problem and later gets the Retry dialog.
        boolean isConnectionError = exception instanceof IOException;
        String msg;
        if (isConnectionError) {
            msg = context.getString(StringResourceIds.error_connection);
        } else if (exception instanceof ResponseException) {
            ResponseException ex = ((ResponseException) exception);
            final int statusCode = ex.statusCode;
            switch (statusCode) {
                case 200:
                    msg = context.getString(StringResourceIds.error_response_200);
                    break;
                case 201:
                    msg = context.getString(StringResourceIds.error_response_201);
                    break;
                default:
                    msg = ex.serverMessage;
                    if (TextUtils.isEmpty(msg) || !ErrorCodes.isRetryable(statusCode)) {
                        msg = context.getString(StringResourceIds.error_user_authorization);
                    }
                    break;
            }
        } else {
            msg = context.getString(StringResourceIds.error_user_authorization);
        }

        // With finishOnError no dialog is shown; the request is cancelled and the listener gets
        // false with the current service.
        if (finishOnError) {
            new AuthorizationException(msg, exception);
            disposeRequest();
            notifyResult(false, service);
        } else if (isConnectionError) {
            // Not cancelable, so the dialog closes only through Retry or Cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog.Builder params = builder;
            params.setMessage(msg);
            params.setCancelable(false);
            builder.setPositiveButton(context.getString(StringResourceIds.btn_retry), (DialogInterface dialog, int which) -> {
                // Exceptions thrown by the retry action are logged and not passed on to the
                // dialog.
                try {
                    retry.run();
                } catch (Exception e) {
                    Logger.instance.error("Authorization", e);
                }
            });
            // Cancel closes the dialog and drops the pending request.
            builder.setNegativeButton(context.getString(StringResourceIds.btn_cancel), (dialog, which) -> {
                dialog.cancel();
                disposeRequest();
            });
            builder.show();
        } else if (exception instanceof ResponseException) {
            int statusCode = ((ResponseException) exception).statusCode;
            switch (statusCode) {
                case 200: {
                    AlertDialog.Builder builder = buildErrorDialog(msg, StringResourceIds.error_dialog_title);
                    builder.show();
                    break;
                }
                // 201 offers a button that opens the manage-devices URL through ACTION_VIEW.
                // Cancel and back-press both call onCancelled; the manage button does not.
                case 201: {
                    AlertDialog.Builder builder = buildErrorDialog(msg, StringResourceIds.error_access_not_available);
                    // Replaces the OK button that buildErrorDialog added.
                    builder.setPositiveButton(StringResourceIds.manage_devices, (dialog, which) -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(context.getString(StringResourceIds.manage_devices_url)));
                        context.startActivity(i);
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(StringResourceIds.btn_cancel, (dialog, which) -> {
                        dialog.dismiss();
                        onCancelled();
                    });
                    DialogInterface.OnCancelListener onCancelListener = dialogInterface -> {
                        dialogInterface.dismiss();
                        onCancelled();
                    };
                    builder.setOnCancelListener(onCancelListener);
                    builder.show();
                    break;
                }
                // Other codes show msg without a title; Cancel drops the pending request.
                default: {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    AlertDialog.Builder params = builder2;
                    params.setMessage(msg);
                    params.setCancelable(false);
                    builder2.setPositiveButton(context.getString(StringResourceIds.btn_retry), (dialog, which) -> dialog.dismiss());
                    builder2.setNegativeButton(context.getString(StringResourceIds.btn_cancel), (dialog, which) -> {
                        dialog.cancel();
                        disposeRequest();
                    });
                    builder2.show();
                    break;
                }
            }
        } else {
            // Not an IOException or ResponseException: the fixed authorization text is shown
            // whatever the exception says.
            exception.printStackTrace();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
            String message = context.getString(StringResourceIds.error_user_authorization);
            AlertDialog.Builder params = builder2;
            params.setMessage(message);
            params.setCancelable(false);
            builder2.setPositiveButton(context.getString(StringResourceIds.btn_retry), (dialog, which) -> dialog.dismiss());
            builder2.setNegativeButton(context.getString(StringResourceIds.btn_cancel), (dialog, which) -> {
                dialog.cancel();
                disposeRequest();
            });
            builder2.show();
        }
    }

    @Override
    public void startAuthorization() {
        // Guards against a second start while a flow or its dialog is still active.
        if (busy) return;

        String url = serviceName;

        Service service;
        if (TextUtils.isEmpty(url)) {
            service = ServiceRegistry.getDefaultService();
        } else {
            // Matched by the service URL, not by the registry key
            service = null;
            // Linear scan in registry order; the first entry whose url equals serviceName wins.
            // url is non-empty here, so a null candidate.url simply does not match.
            for (Service candidate : serviceManager.servicesById.values()) {
                if (url.equals(candidate.url)) {
                    service = candidate;
                    break;
                }
            }
        }

        // With no known service, AppUtils.isNetworkConnected() decides between registering now and the no-connection path.
        // When preAuthorized is set, that path only notifies callback and shows no dialog.
        if (service == null) {
            if (!AppUtils.isNetworkConnected()) {
                if (preAuthorized) {
                    // offlineListener is optional; with none set, the offline case ends silently
                    // and busy stays false.
                    if (offlineListener != null) {
                        offlineListener.onOffline();
                    }
                } else {
                    // busy stays true while the dialog is up. Retry calls authorizeService
                    // directly, and cancel clears busy and calls onCancelled.
                    busy = true;
                    ConnectionErrorDialog connectionErrorDialog = new ConnectionErrorDialog(context);
                    connectionErrorDialog.actionListener = this::authorizeService;
                    connectionErrorDialog.cancelListener = () -> {
                        busy = false;
                        onCancelled();
                    };
                    connectionErrorDialog.message = message;
                    connectionErrorDialog.show();
                }
            } else {
                busy = true;
                authorizeService();
            }
        } else {
            // Passing false means the listener later gets success=false with the found service,
            // unlike the true passed after a fresh registration.
            busy = true;
            confirmStorage(false);
        }
    }

    /**
     * Error handler for authorizeService. busy is cleared first so startAuthorization can run
     * again even while a dialog is showing.
     */
    public final void handleDeviceError(Throwable exception) {
        busy = false;
        hideLoading();

        Logger.instance.error("DeviceAuthorization", exception);

        // Message rules: IOException gives the connection text; ResponseException gives "code:
        // text", for example statusCode 403 with an empty message gives "403: " followed by the
        // device-authorization text. A Throwable that is not an Exception leaves msg empty.
        boolean supressTrafficException = exception instanceof IOException;
        String msg = "";
        if (supressTrafficException) {
            msg = context.getString(StringResourceIds.error_connection);
        } else if (exception instanceof ResponseException) {
            String m = exception.getMessage();
            if (TextUtils.isEmpty(m)) {
                m = context.getString(StringResourceIds.error_device_authorization);
            }
            msg = ((ResponseException) exception).statusCode + ": " + m;
        } else if (exception instanceof Exception) {
            msg = context.getString(StringResourceIds.error_device_authorization);
        }
        // With finishOnError the request is only cancelled and no dialog appears.
        if (finishOnError) {
            new AuthorizationException(msg, exception);

            disposeRequest();
        } else {
            // Connection failures get the feedback variant of the dialog; other exceptions get the
            // sign-in variant.
            if (supressTrafficException) {
                showDeviceErrorDialog(false, msg);
            } else if (exception instanceof Exception) {
                showDeviceErrorDialog(true, msg);
            }
        }
    }

    /**
     * Tracks an analytics event on every call, then builds the dialog. One blockClick flag is
     * shared by every button and by cancel, so only the first action takes effect. Any exception
     * while building or showing is printed and swallowed.
     */
    public void showDeviceErrorDialog(boolean asking, String msg) {
        tracker.track("/pressreader/device-authorize/unsuccessful");

        final Box<Boolean> blockClick = new Box<>(false);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringResourceIds.error_device_authorization);
            DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (blockClick.value) {
                        return;
                    }

                    blockClick.value = true;

                    dialog.dismiss();
                    disposeRequest();
                }
            };
            builder.setOnCancelListener(onCancelListener);
            DialogInterface.OnClickListener onClickTryAgainListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (blockClick.value) {
                        return;
                    }

                    blockClick.value = true;

                    dialog.dismiss();
                    // Retry starts the whole device registration again, including a new lookup
                    // when serviceName is set.
                    authorizeService();
                }
            };
            builder.setPositiveButton(context.getString(StringResourceIds.btn_retry), onClickTryAgainListener);
            DialogInterface.OnClickListener onClickCancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (blockClick.value) {
                        return;
                    }

                    blockClick.value = true;

                    dialog.dismiss();
                    disposeRequest();
                }
            };
            builder.setNegativeButton(context.getString(StringResourceIds.btn_cancel), onClickCancelListener);
            // With asking, the sign-in text comes first and msg follows on its own line.
            if (asking) {
                builder.setNeutralButton(StringResourceIds.sing_in, (dialog, which) -> {
                    if (blockClick.value) {
                        return;
                    }

                    blockClick.value = true;

                    dialog.dismiss();
                });
                final String message = context.getString(StringResourceIds.error_device_authorization_signin);
                builder.setMessage(message + "\n" + msg);
            } else {
                // Packs the logs on the IO thread and passes the file to FileSaveConsumer, or any
                // failure to FeedbackErrorHandler. The subscription is not kept in disposable, so
                // disposeRequest does not cancel it.
                builder.setNeutralButton(StringResourceIds.pref_feedback, (dialog, which) -> {
                    if (blockClick.value) {
                        return;
                    }

                    blockClick.value = true;

                    dialog.dismiss();
                    Context context = this.context;
                    StringUtils.subscribeOnIo(Single.fromCallable(new LogPacker())).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FileSaveConsumer(context), new FeedbackErrorHandler(context));
                });
                builder.setMessage(msg);
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showErrorDialog(String msg) {
        AlertDialog.Builder builder = buildErrorDialog(msg, StringResourceIds.error_dialog_title);
        builder.show();
    }

    /**
     * Returned unshown so callers can change buttons first; the OK button only dismisses.
     */
    public final AlertDialog.Builder buildErrorDialog(String msg, int titleResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder params = builder;
        params.setTitle(params.getContext().getText(titleResId));
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(StringResourceIds.btn_ok), (dialog, which) -> dialog.dismiss());
        return builder;
    }

    /**
     * busy is cleared before the call, so a listener that starts a new flow is not blocked by the
     * guard.
     */
    public void notifyResult(boolean success, Service service) {
        this.busy = false;
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(success, service);
        }
    }

    /**
     * Asks the server which services the login, group name and pin can join. No services gives
     * null and the flow ends. Services all already registered for this login give the
     * already-activated error, one free service is authorized directly, and several go through
     * serviceChooser.
     */
    public void registerUniversal(String login, String groupName, String pin) {
        showLoading();
        this.disposable = Single.fromCallable(() -> {
            ServiceRegistrar registrar = authRepository;
            String url = serviceName;
            HashMap<String, String> result = null;
            // Keys are looked up in the registry and passed on as serviceUrl; values are the
            // labels shown in the chooser.
            HashMap<String, String> services = new HashMap<>(1);
            HttpRequestHelper request = new HttpRequestHelper("universal-register", false, false);
            request.checkService = false;
            // The registrar's body gets an extra resend-issues element set to 0.
            request.extraParams = registrar.buildUniversalRegisterBody(login, groupName, pin) + "<resend-issues>0</resend-issues>";
            // Collects each <service-name> of the response into the services map
            Box<String> currentName = new Box<>();
            // Listeners are set on the request's root element before performRequest runs. The
            // start listener records the current entry in currentName, and the end-text listener
            // adds it with its text to services.
            Element child = request.rootElement.getChild("service-name");
            child.setStartElementListener(new DisplayServiceNameListener(currentName));
            child.setEndTextElementListener(text -> ServiceRegistrar.addServiceName(services, currentName, text));
            request.performRequest(null, url, 30000);
            if (!services.isEmpty()) {
                // A single entry is returned as is; several are sorted with compareEntries and
                // copied into a LinkedHashMap so the chooser shows them in that order.
                if (services.size() == 1) {
                    result = services;
                } else {
                    LinkedList<Map.Entry<String, String>> list = new LinkedList<>(services.entrySet());
                    Collections.sort(list, ServiceRegistrar::compareEntries);
                    result = new LinkedHashMap<>();
                    for (Map.Entry<String, String> entry : list) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            return result;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(servicesList -> {
            // null comes only from an empty response list; non-empty lists are never null.
            if (servicesList == null) {
                hideLoading();
                new AuthorizationException("No Services");
                disposeRequest();
            } else {

                List<String> availableServices = new ArrayList<>();
                for (String url : servicesList.keySet()) {
                    Service service = serviceManager.getService(url);
                    // A service stays offered unless it is registered, is a registered user, has
                    // the same shortName ignoring case, and is enabled. Example: the same login on
                    // a disabled service is still offered.
                    if ((service == null) || !service.isRegisteredUser() || !service.shortName.equalsIgnoreCase(login) || !service.enabled) {
                        availableServices.add(url);
                    }
                }

                hideLoading();

                // Every listed service is already active for this login.
                if (servicesList.size() > 0 && availableServices.isEmpty()) {
                    final String msg = context.getString(StringResourceIds.error_user_name_is_already_activated);

                    if (finishOnError) {
                        new AuthorizationException(msg);
                        disposeRequest();
                    } else {
                        showErrorDialog(msg);
                    }
                } else if (availableServices.size() == 1) {
                    String url = availableServices.get(0);

                    authorizeWithService(login, groupName, pin, url);
                } else {
                    // names[i] labels availableServices.get(i), so the index the chooser returns
                    // maps straight back to a URL.
                    String[] names = new String[availableServices.size()];
                    for (int i = 0; i < availableServices.size(); i++) {
                        names[i] = servicesList.get(availableServices.get(i));
                    }

                    final ServiceChooser chooser = serviceChooser;
                    if (chooser != null) {
                        chooser.showServiceChooser(names, (index) -> {
                            authorizeWithService(login, groupName, pin, availableServices.get(index));
                        });
                    } else {
                        new AuthorizationException("serviceChooser is null");
                        disposeRequest();
                    }
                }
            }
        }, (error) -> {
            error.printStackTrace();
            hideLoading();

            // Only IOException gets the Retry dialog; every other error shows the fixed
            // authorization text in a plain error dialog.
            boolean supressTrafficException = error instanceof IOException;
            String msg;
            if (supressTrafficException) {
                msg = context.getString(StringResourceIds.error_connection);
            } else {
                msg = context.getString(StringResourceIds.error_user_authorization);
            }

            if (finishOnError) {
                new AuthorizationException(msg, error);
                disposeRequest();
                notifyResult(false, service);
            } else if (supressTrafficException) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                AlertDialog.Builder params = builder;
                params.setMessage(msg);
                params.setCancelable(false);
                builder.setPositiveButton(context.getString(StringResourceIds.btn_retry),
                        (DialogInterface dialog, int which) -> {
                    dialog.cancel();
                    // Retry runs the whole universal registration again with the same arguments.
                    registerUniversal(login, groupName, pin);

                });
                builder.setNegativeButton(context.getString(StringResourceIds.btn_cancel),
                        (dialog, which) -> {
                    dialog.cancel();
                    disposeRequest();
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = buildErrorDialog(msg, StringResourceIds.error_dialog_title);
                builder.show();
            }
        });
    }

    /**
     * Unregisters any registry entry for serviceUrl, then registers the user against it. On
     * failure, if the registry is left empty, the device is registered back against serviceUrl;
     * errors from that are ignored and the first error still reaches handleError.
     */
    public void authorizeWithService(String login, String lastname, String ticketKey, String serviceUrl) {
        showLoading();

        Service oldService = serviceManager.getService(serviceUrl);
        disposable = Single.fromCallable(() -> {
            if (oldService != null) {
                authRepository.unregister(oldService, false);
            }
            return authRepository.registerUniversalUser(serviceName, serviceUrl, login, lastname, ticketKey);
        }).doOnError((error) -> {
            String serviceUrl1 = serviceName;
            if (serviceManager.getServices().isEmpty()) {
                try {
                    authRepository.registerDevice(serviceUrl1, serviceUrl);
                } catch (Exception ignored) {
                }
            }
        })
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(service -> {
              this.service = service;
              hideLoading();
              // A returned service that is not a registered user only stops loading; the listener
              // is not called.
              if (service.isRegisteredUser()) {
                  notifyResult(true, service);
              }
          }, error -> handleError(error, () -> authorizeWithService(login, lastname, ticketKey, serviceUrl)));
    }


    /**
     * Same pattern as authorizeWithService, but it replaces the default service by registering
     * with the user and session ids and deviceInfo.serviceName.
     */
    public void authorizeDevice(String userId, String sessionId) {
        showLoading();

        Service oldService = ServiceRegistry.getDefaultService();
        disposable = Single.fromCallable(() -> {
            if (oldService != null) {
                authRepository.unregister(oldService, false);
            }

            return authRepository.registerByTicketKey(serviceName, deviceInfo.serviceName, userId, sessionId);
        }).doOnError((error) -> {
            // The old service's url and host are read from the object captured before the
            // unregister, so the fallback can register against it again.
            String url = oldService != null ? oldService.url : null;
            String host = oldService != null ? oldService.host : null;
            if (serviceManager.getServices().isEmpty()) {
                try {
                    if (oldService != null) {
                        authRepository.registerDevice(url, host);
                    } else {
                        authRepository.registerCurrentDevice();
                    }
                } catch (Exception ignored) {
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(service -> {
            this.service = service;
            if (service.isRegisteredUser()) {
                notifyResult(true, service);
            }
        }, error -> handleError(error, () -> authorizeDevice(userId, sessionId)));
    }

    /**
     * Reports successIfConfirmed straight away when finishOnError is set, external storage is
     * writable, or internal memory is already chosen. Otherwise it asks whether to use internal
     * memory and shows the free space in MB. Both answers store the preference and report the same
     * flag.
     */
    public final void confirmStorage(final boolean successIfConfirmed) {
        hideLoading();

        if (finishOnError || StorageHelper.externalWritable || storageSettings.isUseInternalMemory()) {
            Service service = this.service;
            busy = false;
            if (listener != null) {
                listener.onResult(successIfConfirmed, service);
            }
        } else {
            long bytes = StorageHelper.getAvailableBytes(StorageHelper.getBaseDirectory(context));
            // Integer division truncates: 5,368,709,120 bytes gives "5120", and 1,572,864 bytes
            // gives "1".
            String available = Long.toString(bytes / (1024 * 1024));

            String msg = context.getString(StringResourceIds.dlg_confirm_use_internal_memory, available);
            final Box<Boolean> blockClick = new Box<>(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
            AlertDialog.Builder params = builder;
            // Not cancelable, so one of the two buttons must be pressed, and that is what clears
            // busy and reaches the listener.
            params.setCancelable(false);
            params.setMessage(msg);
            builder.setPositiveButton(StringResourceIds.btn_yes, (dialog, which) -> {
                if (blockClick.value) {
                    return;
                }

                blockClick.value = true;

                dialog.cancel();
                storageSettings.setUseInternalMemory(true);
                Service service = this.service;
                busy = false;
                if (listener != null) {
                    listener.onResult(successIfConfirmed, service);
                }
            });
            builder.setNegativeButton(StringResourceIds.btn_no, (dialog, which) -> {
                if (blockClick.value) {
                    return;
                }

                blockClick.value = true;

                dialog.cancel();
                storageSettings.setUseInternalMemory(false);

                Service service = this.service;
                busy = false;
                if (listener != null) {
                    listener.onResult(successIfConfirmed, service);
                }
            });
            builder.show();
        }
    }

    /**
     * onStart runs from showLoading when a request begins, and onStop from hideLoading when it
     * ends or fails.
     */
    public interface LoadingListener {
        void onStart();

        void onStop();
    }

    /**
     * Implementations must call the callback with an index into choices; registerUniversal maps
     * that index back to a service URL.
     */
    public interface ServiceChooser {
        void showServiceChooser(String[] choices, ServiceIndexCallback callback);
    }

    /**
     * Receives the position of the service picked in a {@link ServiceChooser}.
     */
    public interface ServiceIndexCallback {
        void onServiceChosen(int which);
    }

    /**
     * success is true after a new registration or a registered-user result, and it carries the
     * false passed to confirmStorage for an already known service.
     */
    public interface ResultListener {
        void onResult(boolean success, Service service);
    }
}
