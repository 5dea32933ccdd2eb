package app.article.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.StartElementListener;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import org.xml.sax.Attributes;

import app.bus.EventBus;
import app.core.DimenRes;
import app.core.RawRes;
import app.core.ResourceIds;
import app.di.providers.PressApp;
import app.feed.net.CountryCodeListener;
import app.feed.net.HotspotEvent;
import app.feed.net.HttpRequestHelper;
import app.feed.net.RegistrationFieldListener;
import app.feed.net.RestRequest;
import app.feed.net.TextFieldListener;
import app.feed.net.UserFieldsListener;
import app.flow.holders.CommentRenderer;
import app.flow.holders.DefaultCommentRenderer;
import app.flow.holders.ReviewCommentRenderer;
import app.issue.page.Article;
import app.issue.page.ImageSize;
import app.issue.page.annotations.Annotation;
import app.subscription.flow.BundleRef;
import app.notify.Box;
import app.notify.ServiceRegistry;
import app.notify.SubscriptionState;
import app.notify.events.SubscriptionEvent;
import app.notify.events.UserInfoEvent;
import app.notify.logging.Logger;
import app.registration.BillingFields;
import app.registration.RegistrationField;
import app.util.StringUtils;
import app.util.crypto.XorCipher;
import app.util.text.StringChecks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import w0.h.f.a;

import z0.b.w;

public class ArticleUtils {
    public static float density;

    public static String escapeXml(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\"", "&quot;");
        } else {
            return "";
        }
    }

    public static w<JsonElement> getCurrentSocialProfile() {
        return new RestRequest(ServiceRegistry.getDefaultService(), "social/profiles/current").get();
    }

    public static w<Article> getArticle(Service service, String articleId) {
        RestRequest postRequest = new RestRequest(service, StringUtils.concatStrings("v1/articles/", articleId));
        postRequest.urlBuilder.appendQueryParameter("confirm", "true");
        String articleFields = Integer.toString(Integer.MAX_VALUE);
        postRequest.urlBuilder.appendQueryParameter("articleFields", articleFields == null ? "" : articleFields);
        return postRequest.get().a(z0.b.i0.a.b_4).d(element -> {
            return parseArticle(element.getAsJsonObject());
        });
    }

    public static w<JsonElement> getIssueInfo(Service service, String articleId) {
        RestRequest request = new RestRequest(service, "IssueInfo/GetIssueInfo/");
        String issueId = articleId == null ? "" : articleId;
        request.urlBuilder.appendQueryParameter("issue", issueId);
        return request.get();
    }

    public static w<JsonElement> getSocialProfile(String id) {
        return new RestRequest(ServiceRegistry.getDefaultService(), "social/profiles/" + URLEncoder.encode(id) + "/full").get();
    }

    public static w<JsonElement> getPageSet(Service service, String pageSetId) {
        return new RestRequest(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    public static w<JsonElement> getCollection(Service service, String collectionId) {
        return new RestRequest(service, String.format("collections/%s/", collectionId)).delete();
    }


    public static SubscriptionState fetchSubscriptionStatus(Service service) {
        final SubscriptionState subscriptionInfo = new SubscriptionState();
        final HttpRequestHelper requestHelper = new HttpRequestHelper("get-subscription-status", false, false);

        try {
            requestHelper.responseElement.getChild("account-status").setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {

                    subscriptionInfo.serviceId = attributes.getValue("subscription-plan");
                    subscriptionInfo.serviceName = attributes.getValue("subscription-id");
                    if (subscriptionInfo.serviceName != null) {
                        subscriptionInfo.phone = String.valueOf(subscriptionInfo.serviceName.hashCode());
                        subscriptionInfo.phone = subscriptionInfo.phone.substring(subscriptionInfo.phone.length() - 4);
                    } else {
                        subscriptionInfo.phone = "0000";
                    }
                    try {
                        subscriptionInfo.status = Integer.parseInt(attributes.getValue("subscription-status"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        subscriptionInfo.pendingCount = Integer.parseInt(attributes.getValue("remaining-free-credits"));
                        subscriptionInfo.isPremium = "1".equals(attributes.getValue("balance-in-issues"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    subscriptionInfo.hasTrialEnded = "1".equals(attributes.getValue("trial"));
                    boolean isFree = "1".equals(attributes.getValue("is-free"));
                    try {
                        String dateStr = attributes.getValue("expiration-date");
                        if (!TextUtils.isEmpty(dateStr)) {
                            subscriptionInfo.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    subscriptionInfo.isRenewable = "1".equals(attributes.getValue("is-unlimited-account"));
                    subscriptionInfo.email = attributes.getValue("subscription-behaviour");
                    subscriptionInfo.isSuspended = "true".equals(attributes.getValue("expiration-date-hidden"));
                    subscriptionInfo.defaultCountry = attributes.getValue("current-country");
                    String subscriptionType = attributes.getValue("subscription-type");
                    subscriptionInfo.hasPromo = "1".equals(attributes.getValue("initialFreeTrial"));
                }
            });

            requestHelper.responseElement.getChild("bundles").getChild("bundle").setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    try {
                        String id = attributes.getValue("bundle-id");
                        boolean isTrial = "1".equals(attributes.getValue("is-free-trial-bundle"));
                        if (!isTrial) {
                            isTrial = "1".equals(attributes.getValue("is-trial"));
                        }
                        BundleRef ref = new BundleRef(id, isTrial);
                        ref.expiresAt = parseIsoDate(attributes.getValue("finish-date")).getTime();
                        subscriptionInfo.items = new ArrayList<>();
                        subscriptionInfo.items.add(ref);
                    } catch (Exception ex) {
                        Logger.instance.log(HotspotEvent.class.getSimpleName(), "Unable to process bundle info", new Object[0]);
                    }
                }
            });

            requestHelper.performRequest(service, null, 30000);
            service.syncState = subscriptionInfo;
            SubscriptionEvent subscriptionEvent = new SubscriptionEvent(service);
            EventBus.instance.events.a(subscriptionEvent);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
        return subscriptionInfo;
    }

    // Parses an ISO-8601 date-time, keeping the offset found in the text
    public static final Date parseIsoDate(String value) {
        f1.b.a.z.b formatter = f1.b.a.z.h.e0;
        if (!formatter.d) {
            formatter = new f1.b.a.z.b(formatter.a, formatter.b, formatter.c, true, formatter.e_3, null, formatter.g_3, formatter.h);
        }
        f1.b.a.z.i_2 parser = formatter.b;
        if (parser == null) {
            throw new UnsupportedOperationException("Parsing not supported");
        }
        f1.b.a.a chronology = formatter.a((f1.b.a.a) null);
        f1.b.a.z.e bucket = new f1.b.a.z.e(0L, chronology, formatter.c, formatter.g_3, formatter.h);
        int position = parser.parseInto(bucket, value, 0);
        if (position >= 0) {
            if (position >= value.length()) {
                long millis = bucket.a(true, value);
                Integer offset;
                if (formatter.d && (offset = bucket.h) != null) {
                    chronology = chronology.a(f1.b.a.g.a(offset.intValue()));
                } else {
                    f1.b.a.g zone = bucket.g;
                    if (zone != null) {
                        chronology = chronology.a(zone);
                    }
                }
                f1.b.a.b dateTime = new f1.b.a.b(millis, chronology);
                f1.b.a.g formatterZone = formatter.f;
                if (formatterZone != null) {
                    f1.b.a.a zonedChronology = f1.b.a.e.a(dateTime.g.a(formatterZone));
                    if (zonedChronology != dateTime.g) {
                        dateTime = new f1.b.a.b(dateTime.f, zonedChronology);
                    }
                }
                return new Date(dateTime.l());
            }
        } else {
            position ^= 0xffffffff;
        }
        throw new IllegalArgumentException(f1.b.a.z.g.a(value, position));
    }

    public static boolean hasFullAccess(Service service) {
        return (service != null && service.isRegisteredUser()) || PressApp.instance.getConfig().settings.enabled;
    }

    public static w<UserInfo> loadUserInfo(Service service) {
        if (service.isDeviceAccount()) {
            return ArticleUtils.getCurrentSocialProfile().d(element -> {
                UserInfo userInfo = new UserInfo(null, null, element.getAsJsonObject());
                ArticleUtils.allocateGift(service.serviceId, userInfo.getId());
                service.userInfo = userInfo;
                EventBus.instance.events.a(new UserInfoEvent(service));
                return userInfo;
            });
        } else {
            return w.a(
                    new RestRequest(service, "v1/accounts/current/profile").get(),
                    new RestRequest(service, "v1/accounts/current/notificationsettings").get(),
                    ArticleUtils.getCurrentSocialProfile(),
                    (response, response2, response3) -> {
                        UserInfo userInfo = new UserInfo(response.getAsJsonObject(),
                                response2.getAsJsonObject(),
                                response3.getAsJsonObject());
                        ArticleUtils.allocateGift(service.serviceId, userInfo.getId());
                        service.userInfo = userInfo;
                        EventBus.instance.events.a(new UserInfoEvent(service));
                        return userInfo;
                    });
        }
    }

    public static String replaceEach(String source, HashMap<String, String> replacements) {
        Iterator<String> i = replacements.keySet().iterator();
        String string = source;
        while (i.hasNext()) {
            String key = i.next();
            string = string.replace(key, replacements.get(key));
        }
        return string;
    }

    public static w<SparseArray<RegistrationField>> loadRegistrationConfig(final Service service) {
        return w.a(new Callable<SparseArray<RegistrationField>>() {
            public SparseArray<RegistrationField> call() throws Exception {
                final HttpRequestHelper requestHelper = new HttpRequestHelper("get-user-profile", false, false);
                requestHelper.extraParams = "<get-additional-info>1</get-additional-info>";
                String url = requestHelper.buildRequestUrl(service);
                SparseArray<RegistrationField> fields = new SparseArray<>();
                try {
                    BillingFields.loadConfig(fields, RawRes.registration_config_base);
                    BillingFields.loadConfig(fields, PressApp.instance.appContext.getResources().getIdentifier("registration_config", "raw", PressApp.instance.appContext.getPackageName()));
                    Element child = requestHelper.responseElement;
                    final Box<String> personalCountry = new Box<>();
                    final Box<String> country = new Box<>();

                    for (int i = 0; i < fields.size(); i++) {
                        RegistrationField field = fields.valueAt(i);
                        try {
                            Element renderElement = child.getChild(field.xmlId);
                            renderElement.setEndTextElementListener(new RegistrationFieldListener(field));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    child.getChild("personal-country-code").setEndTextElementListener(new CountryCodeListener(personalCountry));
                    child.getChild("country-code").setEndTextElementListener(new TextFieldListener(country));
                    child.getChild("account-status").setStartElementListener(new UserFieldsListener(fields));

                    requestHelper.performRequest(service, null, 30000);
                    RegistrationField field = fields.get(ResourceIds.user_credit_card_country);
                    if (field != null && !StringChecks.isEmpty(field.defaultValue)) {
                        field.defaultValue = field.defaultValue + ";" + (!TextUtils.isEmpty(country.value) ? country.value : personalCountry.value);
                    }
                    field = fields.get(ResourceIds.user_credit_card_country);
                    if (field != null && !StringChecks.isEmpty(field.defaultValue)) {
                        field.defaultValue = field.defaultValue + ";" + (!TextUtils.isEmpty(personalCountry.value) ? personalCountry.value : country.value);
                    }
                    HotspotEvent.Cache.put(url, 900000 + new Date().getTime(), fields);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fields = null;
                }
                return fields;
            }
        }).b(z0.b.i0.a.c);
    }

    public static int getNavigationTopHeight() {
        if (!PressApp.instance.getReadingSettings().fullscreen) {
            return 2 + PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.newspaper_view_navigation_top_height);
        } else {
            return 0;
        }
    }

    public static int getNavigationBottomHeight() {
        if (PressApp.instance.getReadingSettings().fullscreen) {
            return 0;
        } else {
            int result;
            if (isNormalOrLarger()) {
                result = 2 + scaleToDensity(44);
            } else {
                result = 2 + PressApp.instance.appContext.getResources().getDimensionPixelSize(DimenRes.newspaper_view_navigation_bottom_height)
                        + scaleToDensity(8);
            }

            return result;
        }
    }

    public static String twitterProfileUrl(String name) {
        if (TextUtils.isEmpty(name)) {
            return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit",
                    "twitter_unknown");
        } else {
            return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit",
                    name);
        }
    }

    public static void logOrThrow(String tag, String msg) {
        if (i.h.e.a.a.r.h == null ? false : i.h.e.a.a.r.h.f_3) {
            throw new IllegalStateException(msg);
        } else if (i.h.e.a.a.r.b().a(5)) {
            Log.w(tag, msg, null);
        }
    }

    public static long getLong(JsonElement from, String key) {
        JsonElement el = getNestedElement(from, key);
        return el != null ? el.getAsLong() : 0;
    }

    public static JsonObject getJsonObject(JsonElement from, String key) {
        JsonElement el = getNestedElement(from, key);
        if (el != null) {
            return el.getAsJsonObject();
        }
        return null;
    }

    public static void sendGiftedAccess(String eventId, String tag) throws Exception {
        HttpRequestHelper requestHelper = new HttpRequestHelper("manage-gifted-access", false, false);
        requestHelper.extraParams = String.format("<%s>", new Object[]{eventId}) + tag +
                String.format("</%s>", new Object[]{eventId});
        try {
            requestHelper.sendWithDefaults(ServiceRegistry.getDefaultService());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getString(JsonElement from, String key) {
        return getStringOrDefault(from, key, "");
    }

    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    public static Point getRealScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);
        return outSize;
    }

    public static d1.g createCertificatePinner() {
        d1.g.a builder = new d1.g.a();
        builder.a("*.twitter.com", "sha1/I0PRSKJViZuUfUYaeX7ATP7RcLc=");
        builder.a("*.twitter.com", "sha1/VRmyeKyygdftp6vBg5nDu2kEJLU=");
        builder.a("*.twitter.com", "sha1/Eje6RRfurSkm/cHN/r7t8t7ZFFw=");
        builder.a("*.twitter.com", "sha1/Wr7Fddyu87COJxlD/H8lDD32YeM=");
        builder.a("*.twitter.com", "sha1/GiG0lStik84Ys2XsnA6TTLOB5tQ=");
        builder.a("*.twitter.com", "sha1/IvGeLsbqzPxdI0b0wuj2xVTdXgc=");
        builder.a("*.twitter.com", "sha1/7WYxNdMb1OymFMQp4xkGn5TBJlA=");
        builder.a("*.twitter.com", "sha1/sYEIGhmkwJQf+uiVKMEkyZs0rMc=");
        builder.a("*.twitter.com", "sha1/PANDaGiVHPNpKri0Jtq6j+ki5b0=");
        builder.a("*.twitter.com", "sha1/u8I+KQuzKHcdrT6iTb30I70GsD0=");
        builder.a("*.twitter.com", "sha1/wHqYaI2J+6sFZAwRfap9ZbjKzE4=");
        builder.a("*.twitter.com", "sha1/cTg28gIxU0crbrplRqkQFVggBQk=");
        builder.a("*.twitter.com", "sha1/sBmJ5+/7Sq/LFI9YRjl2IkFQ4bo=");
        builder.a("*.twitter.com", "sha1/vb6nG6txV/nkddlU0rcngBqCJoI=");
        builder.a("*.twitter.com", "sha1/nKmNAK90Dd2BgNITRaWLjy6UONY=");
        builder.a("*.twitter.com", "sha1/h+hbY1PGI6MSjLD/u/VR/lmADiI=");
        builder.a("*.twitter.com", "sha1/Xk9ThoXdT57KX9wNRW99UbHcm3s=");
        builder.a("*.twitter.com", "sha1/1S4TwavjSdrotJWU73w4Q2BkZr0=");
        builder.a("*.twitter.com", "sha1/gzF+YoVCU9bXeDGQ7JGQVumRueM=");
        builder.a("*.twitter.com", "sha1/aDMOYTWFIVkpg6PI0tLhQG56s8E=");
        builder.a("*.twitter.com", "sha1/Vv7zwhR9TtOIN/29MFI4cgHld40=");
        return new d1.g(new LinkedHashSet<>(builder.a), null);
    }

    public static byte[] readManifestBytes(ZipFile zipFile) {
        if (zipFile == null) {
            return null;
        }

        ZipEntry entry = zipFile.getEntry("manifest");
        if (entry == null) {
            return null;
        }

        BufferedReader reader = null;
        byte[] manifestBytes = null;
        try {
            reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
            // the first line is not used
            reader.readLine();
            String rawKey = reader.readLine();

            // the key is built from two slices of the second line
            String xorKey = rawKey.substring(3, 5);
            xorKey += rawKey.substring(12, 18);

            XorCipher cipher = new XorCipher(xorKey.getBytes());
            manifestBytes = new byte[rawKey.length()];
            cipher.xor(rawKey.getBytes(), 0, manifestBytes, 0, manifestBytes.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }

        return manifestBytes;
    }

    public static View findFirstValidChild(RecyclerView list) {
        int count = list.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = list.getChildAt(i);
                if (isViewCentered(list, child)) {
                    return child;
                }
            }
        }
        return null;
    }

    public static final <T> List<T> arrayListOfElements(T... elements) {
        if (elements.length == 0) {
            return new ArrayList<>();
        }

        return new ArrayList<>(new n0.s.g(elements, true));
    }

    public static final <T> List<T> listOfElements(T... elements) {
        if (elements.length > 0) {
            return n0.s.j.a(elements);
        }

        return n0.s.p.f;
    }

    public static final <T> int lastIndex(T[] array) {
        return array.length - 1;
    }

    public static final int getColorCompat(Context context, int id) {
        return a.a(context, id);
    }

    public static void rethrowFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw ((VirtualMachineError) t);
        } else if (t instanceof ThreadDeath) {
            throw ((ThreadDeath) t);
        } else if (t instanceof LinkageError) {
            throw ((LinkageError) t);
        }
    }

    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof n0.k.b) {
                throw ((n0.k.b) obj).f;
            }
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }

    }

    public static final CommentRenderer createCommentRenderer(boolean isReview) {
        return isReview ? new ReviewCommentRenderer() : new DefaultCommentRenderer();
    }

    public static void drawCells(Annotation ann, Canvas canvas, float left, float top, float zoom) {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(ann.borderColor);

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ann.fillColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(ann.textColor);
        float textSize = ann.textSize * zoom / density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, PressApp.instance.appContext.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);

        for (ImageSize area : ann.imageSizes) {
            final RectF clipBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

            final RectF areaRect = new RectF(left + area.x * zoom,
                    top + area.y * zoom,
                    left + (area.x + area.width) * zoom,
                    top + (area.y + area.height) * zoom);

            if (RectF.intersects(areaRect, clipBounds)) {

                // solid style: draw the whole rect first, then inset it by the border width
                if (ann.style == Annotation.Style.Solid) {
                    canvas.drawRect(areaRect, fillPaint);

                    int strokeWidth = ann.borderStyle.ordinal() + 1;
                    areaRect.set(left + (area.x + strokeWidth) * zoom,
                            top + (area.y + strokeWidth) * zoom,
                            left + (area.x + area.width - strokeWidth) * zoom,
                            top + (area.y + area.height - strokeWidth) * zoom);
                }

                canvas.drawRect(areaRect, borderPaint);

                if (!TextUtils.isEmpty(ann.text)) {
                    StaticLayout layout = new StaticLayout(ann.text, textPaint, (int) areaRect.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                    canvas.save();
                    canvas.translate(areaRect.left, areaRect.top);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }


}
