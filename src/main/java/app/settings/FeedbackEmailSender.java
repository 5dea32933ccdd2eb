/*
 * Builds and launches a support email. Device, app and account details come from the PressApp
 * service locator and fill a SEND intent that is routed through a mailto selector, with an
 * optional file attached through FileProvider. The subject names the app, its version and one
 * identifier per registered service that has one. The body ends with a dashed block of device
 * details. If no app can handle the intent, a toast is shown instead.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evsanor.pressreader.android.core.Service;

import app.core.StringResourceIds;
import app.article.util.AccountState;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackEmailSender {
    public static final FeedbackEmailSender instance = new FeedbackEmailSender();

    /**
     * attachment may be null or absent on disk; in both cases the mail is sent without one.
     */
    public static final void sendFeedbackEmail(FeedbackEmailSender sender, File attachment, Context context) {
        PressApp serviceLocator = PressApp.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        DeviceIdentity generalInfo = serviceLocator.generalInfo;
        serviceLocator = PressApp.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        UserPreferences userSettings = serviceLocator.getUserSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        AccountState accountState = serviceLocator.getAccountState();
        serviceLocator = PressApp.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        ServiceRegistry serviceRegistry = serviceLocator.getServiceManager();
        Intent urlIntent = new Intent("android.intent.action.SENDTO");
        urlIntent.setData(Uri.parse("mailto:"));
        // The SEND intent carries the extras and the attachment, while the SENDTO mailto selector
        // limits resolution to email apps.
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setSelector(urlIntent);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sole recipient is the account's support address, passed as a one-element array as
        // EXTRA_EMAIL requires.
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{accountState.support.email});
        if (attachment != null && attachment.exists()) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(generalInfo, "generalInfo");
            // The package name is the FileProvider authority, so a provider with that authority
            // must be declared or getUriForFile throws.
            Uri uriForFile = FileProvider.getUriForFile(context, generalInfo.packageName, attachment);
            emailIntent.putExtra("android.intent.extra.STREAM", uriForFile);
            // These flags grant the receiving app read and write access to the attached URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(generalInfo, "generalInfo");
        String appVersion = generalInfo.versionName;
        List userIds = new ArrayList();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceRegistry, "serviceManager");
        Iterator it = serviceRegistry.getServices().iterator();
        while (it.hasNext()) {
            Service service = (Service) it.next();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(service, "service");
            // Prefers the service address, falls back to contactName, and skips services where
            // both are empty, e.g. an empty address with contactName id7 adds id7.
            String userId = service.address;
            if (TextUtils.isEmpty(userId)) {
                userId = service.contactName;
            }
            if (!TextUtils.isEmpty(userId)) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userId, "userId");
                userIds.add(userId);
            }
        }
        // The subject resource gets three arguments: app name, version and the ids joined by a
        // comma and space with no limit, so two services give a, b.
        String subject = context.getString(StringResourceIds.pref_feedback_subject, new Object[]{context.getString(StringResourceIds.app_name), appVersion, kotlin.collections.CollectionsKt.joinToString(userIds, ", ", "", "", -1, "...", null)});
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subject, "context.getString(\n     \u2026.joinToString()\n        )");
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        String manufacturer = generalInfo.manufacturer;
        String device = generalInfo.model;
        String androidVersion = Build.VERSION.RELEASE;
        String deviceId = generalInfo.deviceIdValue;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(userSettings, "userSettings");
        // trimIndent removes the common indentation and drops the first and last lines only if
        // blank, so empty lines still sit above the dashed block.
        String emailText = kotlin.text.StringsKt.trimIndent("\n\n            \n            ---\n            Model: " + manufacturer + " " + device + "\n            Android Version: " + androidVersion + "\n            Device ID: " + deviceId + "\n            Push token: " + userSettings.pushId + "\n            Package ID: " + generalInfo.packageName + "\n            ---\n            \n            \n            ");
        emailIntent.putExtra("android.intent.extra.TEXT", emailText);
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // Shown when no activity resolves the intent, instead of letting the exception escape.
            Toast.makeText(context, context.getString(StringResourceIds.dlg_no_email_client), Toast.LENGTH_SHORT).show();
        }
    }
}
