/*
 * Registers this device or a user with a remote service and turns the XML reply into a stored
 * Service. Each of the three register methods first returns a matching cached Service; otherwise
 * it builds an XML request body from DeviceIdentity values and hands it to fetchService while
 * holding the shared lock. fetchService attaches SAX listeners that fill Box holders, sends the
 * request, copies the parsed fields into a Service, replaces its row in the services table,
 * updates ServiceRegistry and RegistrationState, waits for user info and posts a ResetRequest.
 * unregister sends the matching request and always drops the service from the registry, first
 * keeping a device account's token in RegistrationState.
 */
package app.authorization.ui;

import android.content.ContentValues;
import android.content.Context;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.util.text.StringUtils;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.notify.Box;
import app.notify.ServiceRegistry;
import app.base.shared.core.notify.authorization.registration.RegistrationState;
import app.base.shared.core.notify.authorization.registration.RegistrationTask;
import app.feed.net.HttpRequestHelper;
import app.notify.events.ResetRequest;
import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.registration.SubscriptionRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public class ServiceRegistrar {
    /**
     * Guards the three register methods so a cache check and the registration that follows cannot
     * interleave with another registration; unregister and fetchService do not take it themselves.
     */
    public final Object lock = new Object();
    public final UserPreferences storage;
    public final DeviceIdentity settings;
    public final ServiceRegistry serviceCache;
    public final RegistrationState registrationState;

    public ServiceRegistrar(UserPreferences storage, DeviceIdentity settings, ServiceRegistry serviceCache, RegistrationState registrationState) {
        this.storage = storage;
        this.settings = settings;
        this.serviceCache = serviceCache;
        this.registrationState = registrationState;
    }

    /**
     * Registers a device account for the service name held in DeviceIdentity with a null URL, so
     * the pendingSync and offline-flag step in fetchService is skipped.
     */
    public Service registerCurrentDevice() throws Exception {
        return registerDevice(null, this.settings.serviceName);
    }

    /**
     * Here clientName serves as the service name: it is the cache key and the service-name
     * element, while the stored client name is the fixed label sent below.
     */
    public Service registerDevice(String url, String clientName) throws Exception {
        synchronized (lock) {
            Service service = serviceCache.getService(clientName);

            // A cached device account is returned as is; a cached service of another account type
            // is registered again.
            if (service != null && (service.isDeviceAccount())) {
                return service;
            }

            // The counter advances only through the 206 branch below; every other outcome returns
            // or throws.
            for (int tries = 0; tries < 5; ) {
                HttpRequestHelper req = new HttpRequestHelper("register-device", false, false);
                // A stored activation device id is removed before sending, so it goes out with
                // this attempt only; a retry or later call finds none, even if this request fails.
                final String activationDeviceId = storage.preferences.getString("activationDeviceId", null);
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    storage.preferences.edit().remove("activationDeviceId").apply();
                }

                // The body holds the service name, then an authentication block with
                // device-derived credentials, then the fixed client name and resend-issues set to
                // 0.
                StringBuilder b = new StringBuilder();
                b.append("<service-name>").append(ArticleUtils.escapeXml(clientName)).append("</service-name>");
                b.append("<authentication>")
                        .append("<user-name>").append(ArticleUtils.escapeXml(settings.prefixedId)).append("</user-name>")
                        .append("<user-password>").append(ArticleUtils.escapeXml(settings.hashedDeviceId)).append("</user-password>")
                        .append("<client-number>").append(settings.hashDeviceId()).append("</client-number>")
                        .append("<device-id>").append(ArticleUtils.escapeXml(settings.deviceIdValue)).append("</device-id>");
                // The activation-device-id element is left out entirely when no id was stored.
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    b.append("<activation-device-id>").append(ArticleUtils.escapeXml(activationDeviceId)).append("</activation-device-id>");
                }
                b.append("<advertising-id>" + settings.cloudId + "</advertising-id>");
                b.append("<vendor-id>" + settings.androidId + "</vendor-id>");
                b.append("</authentication>");
                b.append("<client-name>").append("My Phone").append("</client-name>");
                b.append("<resend-issues>0</resend-issues>");

                req.extraParams = b.toString();
                try {
                    // A successful parse returns at once, which ends the loop and releases the
                    // lock.
                    return fetchService(url, "My Phone", req, Service.AccountType.DeviceAccount);
                } catch (ResponseException e) {
                    // a 206 answer leads to another attempt; the attempt count comes from the device identity
                    if (e.statusCode == 206) {
                        tries = settings.resolveDeviceId();
                    } else {
                        // Other status codes end registration at once; exceptions that are not a
                        // ResponseException are not caught and also propagate.
                        throw e;
                    }
                }
            }
        }
        // Reached after a 206 whose resolveDeviceId result is 5 or more: a result of 5, for
        // example, fails the tries < 5 check and control leaves the loop to this throw.
        throw new InvalidResponseException();
    }

    /**
     * Returns a cached registered-user Service for serviceName without a network call; otherwise
     * sends a universal-register request with the user's credentials and stores the reply as a
     * RegisteredUser account.
     */
    public Service registerUniversalUser(String url, String serviceName, String userName, String userPwd, String clientName) throws Exception {
        synchronized (lock) {
            Service service = serviceCache.getService(serviceName);

            if (service != null && (service.isRegisteredUser())) {
                return service;
            }

            String extraParams = "<service-name>" + ArticleUtils.escapeXml(serviceName) + "</service-name>"
                    + buildAuthXml(userName, userPwd, clientName)
                    + "<resend-issues>0</resend-issues>";
            // Unlike device registration, the advertising and vendor ids here come after
            // resend-issues, outside the authentication block.
            extraParams += "<advertising-id>" + settings.cloudId + "</advertising-id>";
            extraParams += "<vendor-id>" + settings.androidId + "</vendor-id>";

            HttpRequestHelper req = new HttpRequestHelper("universal-register", false, false);
            // checkService is turned off for this request, as for register-by-key; device
            // registration leaves the helper's own setting.
            req.checkService = false;
            req.extraParams = extraParams;

            return fetchService(url, clientName, req, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * Builds the credential block plus the client-name element; the user name is trimmed, the
     * password is escaped but not trimmed, and a null user name throws NullPointerException from
     * trim. Example: " reader " gives <user-name>reader</user-name>.
     */
    public final String buildAuthXml(String userName, String password, String clientName) {
        return new StringBuilder().append("<authentication>").append("<user-name>").append(ArticleUtils.escapeXml(userName.trim())).append("</user-name>")
                .append("<user-password>").append(ArticleUtils.escapeXml(password)).append("</user-password>")
                .append("<client-number>").append(settings.hashDeviceId()).append("</client-number>")
                .append("<device-username>").append(ArticleUtils.escapeXml(settings.prefixedId)).append("</device-username>")
                .append("</authentication>")
                .append("<client-name>").append(ArticleUtils.escapeXml(clientName)).append("</client-name>")
                .toString();
    }

    /**
     * Sends req to url, parses the reply and returns a new Service, with clientName stored as
     * loginName and type as accountType. Throws InvalidResponseException when the reply lacks an
     * activation number or a service URL.
     */
    public final Service fetchService(String url, String clientName, HttpRequestHelper req, Service.AccountType type) throws Exception {
        // Each Box collects one reply field from its SAX listener; fields absent from the reply
        // keep the Box's starting value, which is checked against null below.
        final Box<String> activationNumber = new Box<>();
        final Box<String> activationId = new Box<>();
        final Box<String> serviceUrl = new Box<>();
        final Box<String> applicationUrl = new Box<>();
        final Box<String> serviceName = new Box<>();
        final Box<String> displayServiceName = new Box<>();
        final Box<String> userName = new Box<>();
        final Box<String> firstName = new Box<>();
        final Box<String> lastName = new Box<>();
        final Box<String> logonName = new Box<>();
        final Box<String> photoUrl = new Box<>();
        final Box<String> accountNumber = new Box<>();
        final Box<String> internalRefNumber = new Box<>();

        // Listeners are attached to the helper's response element before send, and the boxes are
        // read right after send returns.
        Element root = req.responseElement;

        root.getChild("activation-number").setEndTextElementListener(new ActivationNumberListener(activationNumber));
        root.getChild("activation-id").setEndTextElementListener(new ActivationIdListener(activationId));
        root.getChild("service-url").setEndTextElementListener(new TextFieldSetterB(serviceUrl));
        root.getChild("baseapplication-url").setEndTextElementListener(new BaseUrlListener(applicationUrl));
        root.getChild("service-name").setEndTextElementListener(new ServiceNameListener(serviceName));
        root.getChild("display-service-name").setEndTextElementListener(new TextFieldSetterC(displayServiceName));
        root.getChild("user-name").setEndTextElementListener(new UserNameListener(userName));

        // Profile fields sit under a nested user-profile element; the userName Box is also passed
        // to the listener for the profile's user-name.
        Element profile = root.getChild("user-profile");

        profile.getChild("first-name").setEndTextElementListener(new FirstNameListener(firstName));
        profile.getChild("last-name").setEndTextElementListener(new LastNameListener(lastName));
        profile.getChild("user-name").setEndTextElementListener(new TextFieldSetterA(userName));
        profile.getChild("logon-name").setEndTextElementListener(new LogonNameListener(logonName));
        profile.getChild("profile-photo-url").setEndTextElementListener(new PhotoUrlListener(photoUrl));
        profile.getChild("account-number").setEndTextElementListener(new AccountNumberListener(accountNumber));
        profile.getChild("internal-ref-number").setEndTextElementListener(new InternalRefNumberListener(internalRefNumber));

        req.send(null, url);
        // Both activation-number and service-url must be present; if either is null the whole
        // block is skipped and the method throws at its end.
        if (activationNumber.value != null && serviceUrl.value != null) {

            // -1 is passed as the fallback for the account number; the result goes into
            // expireTime, is written as account_number and later keys the subscription cache
            // removal.
            long accountNumberValue = StringUtils.parseLong(accountNumber.value, -1L);
            final String serviceNameValue = serviceName.value;
            final String displayServiceNameValue = displayServiceName.value;
            final String serviceUrlValue = serviceUrl.value;
            final String applicationUrlValue = applicationUrl.value;
            final String userNameValue = userName.value;
            final String activationNumberVal = activationNumber.value;
            final String activationIdVal = activationId.value;
            final String logonNameValue = logonName.value;
            final String firstNameVal = firstName.value;
            final String lastNameVal = lastName.value;
            final String photoUrlVal = photoUrl.value;
            final String internalRefNumberVal = internalRefNumber.value;
            Service service = new Service();

            service.expireTime = accountNumberValue;
            service.host = serviceNameValue;
            service.displayName = displayServiceNameValue;
            service.loginName = clientName;
            service.url = serviceUrlValue;
            // An empty or missing baseapplication-url falls back to a fixed default application
            // URL.
            if (TextUtils.isEmpty(applicationUrlValue)) {
                service.token = "http://www.pressdisplay.com/pressdisplay/";
            } else {
                service.token = applicationUrlValue;
            }
            service.shortName = userNameValue;
            service.contactName = activationNumberVal;
            service.accountType = type;
            service.address = activationIdVal;
            service.legacyName = logonNameValue;
            // Missing name parts become empty strings before trimming: first name "X" with no last
            // name gives "X " and then "X"; if both are missing the result is an empty string.
            service.preferredName = String.format("%s %s",
                    firstNameVal == null ? "" : firstNameVal,
                    lastNameVal == null ? "" : lastNameVal)
                    .trim();

            service.planName = photoUrlVal;
            // The request URL is kept in secret; it is null for registerCurrentDevice.
            service.secret = url;
            service.internalRefNumber = internalRefNumberVal;
            // If saving the internal reference number to the services preferences fails, the
            // exception is swallowed and registration still completes.
            try {
                final Context context = PressApp.instance.appContext;
                context.getSharedPreferences("services", 0).edit()
                        .putString(service.host + "_internalRefNumber", internalRefNumberVal)
                        .apply();
            } catch (Exception ex) {
                // ignore
            }

            // cached is set when the reply's service name matches the device's service name,
            // ignoring case; if that lookup throws, cached keeps its prior value.
            try {
                service.cached = PressApp.instance.deviceIdentity.serviceName.equalsIgnoreCase(serviceNameValue);
            } catch (Exception ex) {
                // ignore
            }

            service.city = ArticleUtils.fetchBaseUrls(service);
            // Row values for the services table; activation_type is 1 for a registered user and 0
            // for any other account type, and user_info is written only when userInfo is set.
            ContentValues values = new ContentValues();
            values.put("name", service.host);
            values.put("display_name", service.getDisplayName());
            values.put("client_name", service.loginName);
            values.put("url", service.url);
            values.put("application_url", service.token);
            values.put("user_name", service.shortName);
            values.put("activation_number", service.contactName);
            values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
            values.put("activation_id", service.address);
            values.put("online_view_url", service.city);
            values.put("logon_name", service.legacyName);
            values.put("full_name", service.preferredName);
            values.put("photo_url", service.planName);
            values.put("account_number", service.expireTime);
            UserInfo userInfo = service.userInfo;
            if (userInfo != null) {
                values.put("user_info", userInfo.toJson().toString());
            }

            // The old row with the same name is deleted before the insert, so each service name
            // has at most one row. A database exception is printed and leaves serviceId at -1,
            // which is also what SQLiteDatabase.insert returns on failure.
            long result = -1;
            try {
                PressApp.instance.nodeSource.getDatabase().delete(
                        "services",
                        "name=?",
                        new String[]{service.host});

                result = PressApp.instance.nodeSource.getDatabase()
                        .insert("services", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

            service.serviceId = result;

            // A non-empty request URL marks the service pendingSync and sets its host-named
            // _offline preference to true.
            if (!TextUtils.isEmpty(url)) {
                service.pendingSync = true;
                PressApp.instance
                        .getUserPreferences().context.getSharedPreferences("services", 0)
                        .edit()
                        .putBoolean(service.host + "_offline", true)
                        .apply();
            }

            // When unregister kept an auth token and the new service is cached and a registered
            // user, RegistrationTask runs on the io scheduler without being awaited; the token is
            // not cleared here.
            RegistrationState state = registrationState;
            state.currentService = service;
            if (state.detachedAuth != null) {
                if (service.cached && service.isRegisteredUser()) {
                    Observable.just(state).doOnNext(new RegistrationTask(state)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                }
            }
            // The device id is saved, then the service is put into the registry under its host
            // name and the services key is updated, all before user info is requested.
            settings.saveDeviceId();
            serviceCache.servicesById.put(service.host, service);
            serviceCache.updateServicesKey();
            // wait up to a minute for the user info to load
            final CountDownLatch latch = new CountDownLatch(1);
            Single userInfoRequest = ArticleUtils.loadUserInfo(service);
            // A null user-info request aborts with NullPointerException, after the database and
            // registry updates have already been made.
            if (userInfoRequest == null) {
                throw new NullPointerException();
            }
            // onErrorComplete turns a failed load into completion, so the latch is released on
            // success or error; a timeout or interrupt only lets the method go on without the user
            // info.
            new CompletableFromSingle<>(userInfoRequest).onErrorComplete().subscribe(latch::countDown);
            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The service request is subscribed fire-and-forget: success and completion are
            // ignored, errors go to RxJava's default error consumer, and nothing waits for the
            // result.
            Maybe serviceRequest = ArticleUtils.createServiceObservable(service);
            io.reactivex.functions.Consumer onSuccess = io.reactivex.internal.functions.Functions.emptyConsumer();
            io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
            io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(onError, "onError is null");
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(onComplete, "onComplete is null");
            serviceRequest.subscribe(new io.reactivex.internal.operators.maybe.MaybeCallbackObserver(onSuccess, onError, onComplete));

            // Drops any cached subscriptions stored under the parsed account number.
            SubscriptionRepository.subscriptionCache.remove(service.expireTime);

            // The ResetRequest carries the service last removed from the registry; that field is
            // then cleared so the service is reported only once.
            EventBus.instance.queue.post(new ResetRequest(service, serviceCache.lastRemoved));
            serviceCache.lastRemoved = null;

            return service;
        }

        throw new InvalidResponseException();
    }

    /**
     * Does nothing for null. For a device account, the auth token is first saved in
     * RegistrationState so a later registration can hand it to RegistrationTask; a token failure
     * is printed and unregistering continues.
     */
    public void unregister(Service service, boolean forceFullRemoval) {
        if (service == null) {
            return;
        }
        try {
            if (service.isDeviceAccount()) {
                registrationState.detachedAuth = ArticleUtils.getAuthToken(service);
            }
        } catch (AuthService.TokenRetrievalException e) {
            e.printStackTrace();
        }
        // The unregister request gets a 30 second timeout (30 * 1000 ms). Any failure is printed,
        // and the finally block removes the service from the registry whether or not the server
        // call succeeded.
        try {
            HttpRequestHelper req = new HttpRequestHelper("unregister", false, false);
            req.performRequest(service, null, 30 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            serviceCache.removeService(service.host, forceFullRemoval);
        }
    }

    /**
     * Works like registerUniversalUser, but authenticates with a ticket key instead of a user name
     * and password, and sends no resend-issues, advertising or vendor ids.
     */
    public Service registerByTicketKey(String url, String service, String key, String clientName) throws Exception {
        synchronized (lock) {
            Service currentService = serviceCache.getService(service);

            if (currentService != null
                    && (currentService.isRegisteredUser())) {
                return currentService;
            }

            String params = "<service-name>" + ArticleUtils.escapeXml(service) + "</service-name>"
                    + "<authentication>"
                    + "<ticket-key>" + ArticleUtils.escapeXml(key) + "</ticket-key>"
                    + "<client-number>" + settings.hashDeviceId() + "</client-number>"
                    + "<device-username>" + ArticleUtils.escapeXml(settings.prefixedId) + "</device-username>"
                    + "</authentication>"
                    + "<client-name>" + ArticleUtils.escapeXml(clientName) + "</client-name>";

            HttpRequestHelper request = new HttpRequestHelper("register-by-key", false, false);
            request.checkService = false;
            request.extraParams = params;

            return fetchService(url, clientName, request, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * Maps guideId to the Box's name, falling back to the id itself when the name is empty or
     * null; an empty id adds nothing. Example: id "en" with an empty name stores en -> en.
     */
    public static void putIfNotEmpty(HashMap<String, String> localGuides, Box<String> localizedName, String guideId) {
        if (!TextUtils.isEmpty(guideId)) {
            localGuides.put(guideId, TextUtils.isEmpty(localizedName.value) ? guideId : localizedName.value);
        }
    }

    /**
     * Orders map entries by value, ignoring case; a null value in the first entry throws
     * NullPointerException.
     */
    public static int compareByValue(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return o1.getValue().compareToIgnoreCase(o2.getValue());
    }

    /** AuthorizationPresenter's names for buildAuthXml, putIfNotEmpty and compareByValue. */
    public final String buildUniversalRegisterBody(String userName, String password, String clientName) {
        return buildAuthXml(userName, password, clientName);
    }

    public static void addServiceName(HashMap<String, String> services, Box<String> name, String id) {
        putIfNotEmpty(services, name, id);
    }

    public static int compareEntries(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return compareByValue(o1, o2);
    }
}
