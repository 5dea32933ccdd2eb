/*
 * Static helpers, each doing one short fixed sequence: appending pieces to a caller's
 * StringBuilder and returning its text, concatenating into new strings or presized builders,
 * null-checking values through Kotlin's Intrinsics before use, writing SharedPreferences, posting
 * LiveData values and forwarding to app.util.text.StringUtils. No state is kept here. Helpers that
 * take a StringBuilder change it, so repeated calls on one builder build up text and the returned
 * string includes whatever the builder already held.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.ScreenNavigator;
import app.account.subscriptions.ui.MySubscriptionsViewController;
import app.articlehtml.ArticleHtmlController;
import app.di.providers.PressApp;
import app.notify.ReaderController;
import app.article.util.UserPreferences;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

import androidx.lifecycle.MutableLiveData;

public class StringUtils {
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // The label is appended to whatever sb holds; the recycler view, its adapter, layout
        // manager and context each appear through their toString.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * Each appendAndGet appends its value and then its suffix and returns the whole builder text:
     * sb holding "page " with 7 and "/" returns "page 7/", and sb keeps that text.
     */
    public static String appendAndGet(StringBuilder spaceSb, long index, String suffix) {
        spaceSb.append(index);
        spaceSb.append(suffix);
        return spaceSb.toString();
    }

    public static String appendAndGet(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The char is appended as a character, not as its number: "a" with ';' gives "a;".
     */
    public static String appendAndGet(StringBuilder sb, String text, char last) {
        sb.append(text);
        sb.append(last);
        return sb.toString();
    }

    /**
     * The boolean is appended as "true" or "false".
     */
    public static String appendAndGet(StringBuilder sb, boolean flag, String suffix) {
        sb.append(flag);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Spreads what is left of total after count items of the given size over parts, with integer
     * division: total 100, count 3, size 30, parts 4 gives (100 - 90) / 4 = 2. A parts of 0 throws
     * ArithmeticException.
     */
    public static int divideRemainder(int count, int size, int total, int parts) {
        return (total - (count * size)) / parts;
    }

    public static float scaleAndShift(float scale, float size, float factor, float margin) {
        // Example: scale 5, size 3, factor 2, margin 1 gives (5 - 3) * 2 + 1 = 5.
        return ((scale - size) * factor) + margin;
    }

    /**
     * pressApp and its preferences each go through Intrinsics.checkNotNullExpressionValue with
     * their own message before the scale plus delta is read.
     */
    public static int textViewScalePlus(PressApp pressApp, String appMessage, String preferencesMessage, int delta) {
        Intrinsics.checkNotNullExpressionValue(pressApp, appMessage);
        UserPreferences preferences = pressApp.getUserPreferences();
        Intrinsics.checkNotNullExpressionValue(preferences, preferencesMessage);
        return preferences.getTextViewScale() + delta;
    }

    /**
     * Each check throws NullPointerException carrying its own message when the value is null, so a
     * returned preferences object is never null.
     */
    public static UserPreferences requireUserPreferences(PressApp pressApp, String appMessage, String preferencesMessage) {
        Intrinsics.checkNotNullExpressionValue(pressApp, appMessage);
        UserPreferences preferences = pressApp.getUserPreferences();
        Intrinsics.checkNotNullExpressionValue(preferences, preferencesMessage);
        return preferences;
    }

    public static String concat(String prefix, int length, String suffix) {
        // Concatenation writes length in decimal: "a", 3, "b" gives "a3b".
        return prefix + length + suffix;
    }

    /**
     * capacity only presizes the builder and never changes the text, though a negative capacity
     * throws NegativeArraySizeException.
     */
    public static String sizedConcat(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String sizedConcat(int capacity, String prefix, int first, String middle, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(middle).append(second).toString();
    }

    public static String sizedConcat(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String sizedConcat(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        // The parser's position description is appended after whatever sb already holds.
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The view is built with the settings block's own context, which first goes through
     * Intrinsics.checkNotNullExpressionValue.
     */
    public static void addTitlePropertyView(SettingsBlockView settingsBlockView, String contextMessage, MySubscriptionsViewController subscriptionsViewController, String title, String value) {
        Context context = settingsBlockView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, contextMessage);
        settingsBlockView.addView(subscriptionsViewController.createTitlePropertyView(title, value, context));
    }

    public static void sendConcat(String page, String value, CrashlyticsCore target) {
        // The two parts are joined before the single log call, so they arrive as one message.
        target.log(page + value);
    }

    /**
     * The fade is set on transaction, but router.pushController receives nextTransaction.
     */
    public static void pushWithFade(ScreenNavigator navigator, boolean fade, RouterTransaction transaction, Router router, RouterTransaction nextTransaction) {
        transaction.pushChangeHandler(navigator.createFadeTransition(fade));
        router.pushController(nextTransaction);
    }

    /**
     * The fragment is appended to the caller's builder, so the logged line includes the builder's
     * earlier contents, and the fragment text stays in the builder afterwards.
     */
    public static void logFragment(StringBuilder versionStringBuilder, Fragment fragment, String tag) {
        versionStringBuilder.append(fragment);
        Log.d(tag, versionStringBuilder.toString());
    }

    public static void applyToFilter(StringBuilder sb, String baseUrl, NewspaperFilter filter) {
        sb.append(baseUrl);
        // The filter's name becomes the builder's whole text after baseUrl is added, not baseUrl
        // alone.
        filter.setName(sb.toString());
    }

    public static void runJavaScript(StringBuilder provider, String first, String second, ArticleHtmlController controller) {
        provider.append(first);
        provider.append(second);
        // The script run is everything the builder holds after both parts are appended, including
        // any earlier contents.
        controller.runJavaScript(provider.toString());
    }

    public static String appendAndGet(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Unlike appendAndGet, these return nothing; the caller reads the builder later.
     */
    public static void appendAll(StringBuilder provider, String source, String text, String last) {
        provider.append(source);
        provider.append(text);
        provider.append(last);
    }

    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static void postNewReaderSelectorEvent(MutableLiveData events) {
        // postValue hands the event over to the main thread, so this may be called from any
        // thread; if several posts arrive before delivery, only the last one is dispatched.
        events.postValue(new ReaderController.NewReaderSelectorEvent());
    }

    public static void putInt(SharedPreferences pref, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure; putBoolean below does the same.
        pref.edit().putInt(key, value).apply();
    }

    public static void putBoolean(SharedPreferences pref, String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * A null result from flags.get would throw NullPointerException when unboxed.
     */
    public static boolean requireFlag(kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags.BooleanFlagField flags, int length, String message) {
        // Each lookup goes through the same Kotlin null check with the caller's message before its
        // value is used.
        Boolean out = flags.get(length);
        Intrinsics.checkNotNullExpressionValue(out, message);
        return out.booleanValue();
    }

    public static int lengthPlus(String value, int length) {
        // String.valueOf turns a null value into "null", so null with 2 gives 4 + 2 = 6.
        return String.valueOf(value).length() + length;
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder startBuilder(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilder(String titleView) {
        return new StringBuilder().append(titleView);
    }

    public static StringBuilder newBuilder(String part1, NewCapturedTypeConstructor val2, String value) {
        return new StringBuilder().append(part1).append(val2).append(value);
    }

    public static String newBuilder(String part, int val) {
        // String concatenation turns a null operand into "null", here and in the newBuilder
        // overloads below: "id=" with a null Uri gives "id=null".
        return part + val;
    }

    public static String newBuilder(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String newBuilder(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String newBuilder(String prefix, Class cls) {
        return prefix + cls;
    }

    public static String newBuilder(String first, String second) {
        return first + second;
    }

    public static String newBuilder(String first, String second, String third) {
        return first + second + third;
    }

    public static String newBuilder(String source, long value) {
        return source + value;
    }

    public static Bundle newBundle(String key, String screenName) {
        // The bundle holds just this one string entry.
        Bundle args = new Bundle();
        args.putString(key, screenName);
        return args;
    }

    public static ProtoBuf.Type put(ProtoBuf.Type value, ProtoBuf.Type value2) {
        // A new Type is built from value with value2 merged over it under protobuf merge rules:
        // set singular fields of value2 replace those of value and repeated fields are appended;
        // neither input is changed.
        ProtoBuf.Type.Builder toBuilder = ProtoBuf.Type.newBuilder(value);
        toBuilder.mergeFrom(value2);
        return toBuilder.build();
    }

    public static StringBuilder newBuilder(char separator) {
        // The char is appended as a character, so ',' starts the builder with ",".
        return new StringBuilder().append(separator);
    }

    // ---- the text checks and parsing of app.util.text.StringUtils, for this class's callers

    public static boolean isEmpty(CharSequence text) {
        return app.util.text.StringUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return app.util.text.StringUtils.isNullOrEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return app.util.text.StringUtils.isBlank(text);
    }

    public static boolean equals(String first, String second) {
        return app.util.text.StringUtils.areEqual(first, second);
    }

    public static int toInt(String value, int defaultValue) {
        return app.util.text.StringUtils.toInt(value, defaultValue);
    }

    public static int parseInt(String value, int radix, int defaultValue) {
        return app.util.text.StringUtils.toInt(value, radix, defaultValue);
    }

    public static <T> io.reactivex.Single<T> subscribeInBackground(io.reactivex.Single<T> single) {
        return app.util.text.StringUtils.subscribeInBackground(single);
    }

    /** Each key of params found in text is replaced by its value ("{page}" by "3"). */
    public static String replaceEach(String text, java.util.Map<String, String> params) {
        // Replacements run in the map's iteration order, each on the result of the one before, so
        // a value holding a later key is replaced too: "{a}" mapped to "{b}" and then "{b}" mapped
        // to "x" turns "{a}" into "x". An empty map returns text unchanged, and a null key or
        // value makes String.replace throw NullPointerException.
        for (java.util.Map.Entry<String, String> param : params.entrySet()) {
            text = text.replace(param.getKey(), param.getValue());
        }
        return text;
    }

    /** The live data starts out loading. */
    public static void setLoading(MutableLiveData liveData) {
        // setValue must run on the main thread; the Loading resource carries null and false.
        liveData.setValue(new app.notify.Resource.Loading(null, false));
    }

    public static void subscribeDefault(MutableLiveData liveData) {
        // Only the loading state is set; nothing is subscribed.
        setLoading(liveData);
    }
}
