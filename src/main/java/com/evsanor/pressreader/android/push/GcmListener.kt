/*
 * Handles incoming Firebase Cloud Messaging data messages and push token refreshes. Each message
 * is first offered to the listeners in the shared companion list, and the first one that claims it
 * ends processing. Otherwise the data keys either trigger a library sync or build a notification
 * with optional big text, large icon, big picture and action buttons, then post it under a fixed
 * id. The Glide loads block on get(), which relies on onMessageReceived running off the main
 * thread. New tokens are saved in user settings and preferences, then passed to the same
 * listeners.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import app.notify.log.Logger
import app.push.PushListener
import app.pdf.thumbnail.transform.TopCropTransformation
import app.di.providers.PressApp as ServiceLocator

class GcmListener : FirebaseMessagingService() {

    companion object {
        @JvmField
        val listeners = mutableListOf<PushListener>()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val s = StringBuilder()
        s.append("bundle: ")
        s.append(message.data)
        Logger.d("GcmListener", s.toString())

        for (listener in listeners) {
            if (listener.handleMessage(message)) {
                // message is handled by another listener
                return
            }
        }

        val bundle = message.data
        if (bundle.isNotEmpty()) {
            val serviceLocator = ServiceLocator.getInstance()
            val contentU = bundle["content-available"]
            // content-available "1" syncs and then falls through to notification building, while
            // do-get-messages-only "1" syncs and returns; a message with content-available=1 plus
            // title and text therefore both syncs and shows a notification.
            if (contentU == "1") {
                serviceLocator.getLibraryCatalog().syncServices(true)
            } else {
                val doGetMessagesOnly = bundle["do-get-messages-only"]
                if (doGetMessagesOnly == "1") {
                    // download messages if exist
                    serviceLocator.getLibraryCatalog().syncServices(true)
                    return
                }
            }
            val title = bundle["content_title"]
            var text = bundle["content_text"]
            val description = bundle["description"]
            // Both title and text must be non-empty; a data message without them ends here, after
            // any sync above.
            if (title.isNullOrEmpty() || text.isNullOrEmpty()) {
                return
            }

            var intentUri: Uri? = null
            val intentUriString = bundle["command"]
            if (!intentUriString.isNullOrEmpty()) {
                // A parse failure is logged and intentUri stays null, so the notification is built
                // without a target URI.
                try {
                    intentUri = Uri.parse(intentUriString)
                } catch (th: Throwable) {
                    Logger.d("GcmListener", th)
                }

            }

            val appSettings = serviceLocator.appConfiguration
            if (appSettings.deepLinking.useAppScheme && intentUri != null) {
                intentUri = intentUri.buildUpon().scheme(applicationContext.resources.getString(R.string.scheme))
                        .authority(applicationContext.packageName).build()
            }

            val tmpChannelId = bundle["channel_id"]
            // A missing or unknown channel_id falls back to the general channel, so the id passed
            // on is always one of these three.
            val channelId: String = when (tmpChannelId) {
                "com.evsanor.pressreader.android.channel_download",
                "com.evsanor.pressreader.android.channel",
                "com.evsanor.pressreader.android.channel_breaking_news" -> tmpChannelId
                else -> "com.evsanor.pressreader.android.channel"
            }

            val builder = serviceLocator.notificationHelper.buildNotification(this, intentUri, null, title, text, channelId)

            // setStyle keeps only the last style, so a successfully loaded big picture below
            // replaces this big text style.
            if (!description.isNullOrEmpty()) {
                val style = NotificationCompat.BigTextStyle()
                style.bigText(description)
                builder.setStyle(style)
            }

            val iconUrl = bundle["icon"]
            if (!iconUrl.isNullOrEmpty()) {
                try {
                    // 64 dp in pixels, e.g. density 2.0 gives 128 px; any load failure is ignored
                    // and the notification has no large icon.
                    val size = (64 * baseContext.resources.displayMetrics.density).toInt()
                    val icon = Glide.with(baseContext).asBitmap().load(iconUrl).submit(size, size).get()
                    builder.setLargeIcon(icon)
                } catch (th: Throwable) {
                }

            }
            val imageUrl = bundle["image"]
            // From here text is the picture's summary line, taken from description when that key
            // exists, else from content_text.
            if (description != null) text = description

            if (!imageUrl.isNullOrEmpty()) {
                try {
                    val density = baseContext.resources.displayMetrics.density
                    // 450 dp wide and half as tall after a top crop, e.g. density 3.0 loads
                    // 1350x675 px.
                    val size = (450 * density).toInt()

                    val bitmap = Glide.with(baseContext).asBitmap().load(imageUrl)
                            .apply(RequestOptions().transform(TopCropTransformation()))
                            .submit(size, size / 2).get()

                    val bigPicStyle = NotificationCompat.BigPictureStyle()
                    bigPicStyle.bigPicture(bitmap)
                    bigPicStyle.setSummaryText(text)
                    builder.setStyle(bigPicStyle)
                } catch (th: Throwable) {
                }

            }

            val actionsString = bundle["actions"]

            if (!actionsString.isNullOrEmpty()) {
                try {
                    // Expects a JSON array of objects with "command" and "content_title"; a
                    // non-array is ignored, and a malformed item throws, keeping the buttons
                    // already added and dropping the rest.
                    val elem = JsonParser().parse(actionsString)

                    if (elem.isJsonArray) {
                        for (jsonItem in elem.asJsonArray) {
                            val item = jsonItem.asJsonObject

                            val intent = serviceLocator.pageController.createHomeIntent()
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.data = Uri.parse(item.get("command").asString)
                            intent.action = Intent.ACTION_VIEW

                            // Every button shares the request code hashed from the whole actions
                            // string; their PendingIntents stay distinct because each intent
                            // carries a different data URI.
                            val pendingIntent = PendingIntent.getActivity(baseContext, actionsString.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT)

                            builder.addAction(0, item.get("content_title").asString, pendingIntent)
                        }
                    }
                } catch (th: Throwable) {
                }
            }

            (baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(11031982, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        val app = ServiceLocator.getInstance()
        val settings = app.userSettings
        // Held in memory and persisted under "push_id" with apply(), which writes asynchronously,
        // before the listeners are told.
        settings.pushId = token
        settings.prefs.edit().putString("push_id", token).apply()

        for (listener in listeners) {
            listener.onTokenRefreshed(token)
        }
    }
}
