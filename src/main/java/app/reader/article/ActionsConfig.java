/*
 * Decides which reading actions (voting, copying, listening, bookmarks, comments, sharing targets,
 * translation) an article screen offers, held as public flags. The constructor sets a baseline
 * from the app-wide account state and service reachability. forArticle narrows that baseline with
 * a library item's disabled flags, and fromJson then overwrites five flags from a JSON object.
 * forPublication replaces most flags with fixed values instead. toString renders the flags as a
 * text-view configuration string.
 */
package app.reader.article;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.AccountState;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.ArticleSource;
import app.library.item.LibraryItem;
import app.notify.ServiceReachability;

public class ActionsConfig {
    public boolean bookmarks;
    public boolean commenting;
    public boolean voteEnabled; // inverted
    public boolean copying;
    public boolean listening;
    public boolean generalSharing;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean emailSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean onenoteSharing;
    /**
     * The constructor does not set pageViewing, textViewing or translation, so they stay false
     * unless a caller sets them; of the factories, only fromJson sets one of them (translation).
     */
    public boolean pageViewing;
    public boolean textViewing;
    public boolean translation;
    /**
     * The constructor sets this to false, and none of the factories here change it.
     */
    public boolean locked;
    /**
     * Only forPublication sets this, when the article's source channel equals the service's user
     * key; toString prints it as manage_post.
     */
    public boolean ownChannel = false;
    /** The text size row of the article menu. */
    public boolean fontSizing;

    public ActionsConfig(Service service) {
        locked = false;
        AccountState accountState = PressApp.instance.getAccountState();
        ServiceReachability reachability = PressApp.instance.getServiceReachability();

        // Any one of these four conditions makes the service-dependent actions unavailable. The
        // null check on service comes before pendingSync is read, so a null service short-circuits
        // instead of throwing.
        boolean unavailable = accountState.session.active || service == null || service.pendingSync
                || reachability.hasConnectedService();

        // When unavailable, every flag set below except copying is false. Otherwise the account
        // permission or reading setting decides, and the six named sharing targets are simply on.
        voteEnabled = unavailable ? false : accountState.permissions.voteAllowed;
        // Copying ignores the unavailable state and comes straight from the account's reading
        // settings.
        copying = accountState.reading.copyAllowed;
        generalSharing = (unavailable ? false : !accountState.permissions.sharingDisabled);
        facebookSharing = !unavailable;
        twitterSharing = !unavailable;
        emailSharing = !unavailable;
        instapaperSharing = !unavailable;
        evernoteSharing = !unavailable;
        onenoteSharing = !unavailable;
        commenting = unavailable ? false : accountState.permissions.commentingAllowed;
        bookmarks = unavailable ? false : accountState.permissions.bookmarksAllowed;
        listening = unavailable ? false : accountState.reading.listenAllowed;

    }

    @Override
    public String toString() {
        // Prints vote_disabled as the negation of voteEnabled, printing as a constant false,
        // commenting twice (as Comments.enablePost and in actionsSupported), and ownChannel as
        // manage_post. For example, voteEnabled true prints vote_disabled:false.
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})",
                        bookmarks, commenting, !voteEnabled,
                        false, copying, listening,
                        generalSharing, pageViewing, textViewing,
                        facebookSharing, twitterSharing, emailSharing, instapaperSharing, evernoteSharing,
                        commenting, onenoteSharing, translation, ownChannel);
    }

    /** The article viewers' name for forArticle. */
    public static ActionsConfig create(LibraryItem item, Service service) {
        return forArticle(item, service);
    }

    /**
     * Item flags can only switch an action off: each line ANDs the baseline with a negated item
     * flag, so anything the constructor disabled stays disabled. A null item returns the baseline
     * unchanged.
     */
    public static ActionsConfig forArticle(LibraryItem item, Service service) {
        ActionsConfig actions = new ActionsConfig(service);
        if (item != null) {

            actions.voteEnabled &= !item.voteDisabled;
            actions.copying &= !item.copyArticleDisabled;
            // Listening needs the baseline permission plus audio on the item, through either
            // hasAudio() or audioAvailable. Example: baseline true, hasAudio false, audioAvailable
            // true gives true.
            actions.listening &= (item.hasAudio() || item.audioAvailable);
            actions.generalSharing &= !item.sharingDisabled;
            actions.facebookSharing &= !item.facebookDisabled;
            actions.twitterSharing &= !item.twitterDisabled;
            actions.emailSharing &= !item.articleEmailSharingDisabled;
            actions.instapaperSharing &= !item.instapaperDisabled;
            actions.evernoteSharing &= !item.evernoteDisabled;
            actions.onenoteSharing &= !item.onenoteDisabled;
            actions.commenting &= !item.commentsDisabled;
            actions.bookmarks &= !item.advertisementBagDirty;
        }
        return actions;
    }

    /**
     * Each JSON value is read as a disabling flag: true turns the action off and false turns it
     * on. These five assignments replace what forArticle computed, so they can re-enable an action
     * the account or item had disabled. All four keys must be present, because JsonObject.get
     * returns null for a missing key.
     */
    public static ActionsConfig fromJson(JsonObject json, LibraryItem source, Service service) {
        ActionsConfig actions = forArticle(source, service);

        actions.emailSharing = !json.get("emailSharing").getAsBoolean();
        actions.translation = !json.get("translation").getAsBoolean();
        actions.listening = !json.get("sound").getAsBoolean();
        actions.commenting = !json.get("comments").getAsBoolean();
        // The single blogging key drives facebook, twitter and onenote sharing together; blogging
        // false turns all three on.
        actions.facebookSharing = !json.get("blogging").getAsBoolean();
        actions.twitterSharing = !json.get("blogging").getAsBoolean();
        actions.onenoteSharing = !json.get("blogging").getAsBoolean();
        return actions;
    }

    /**
     * Unlike forArticle, this overwrites the baseline. Bookmarks and general sharing are on even
     * when the constructor found the service unavailable; voting, commenting and every named
     * sharing target are off; copying keeps its account value.
     */
    public static ActionsConfig forPublication(Service service, Article article) {
        ActionsConfig actions = new ActionsConfig(service);

        actions.bookmarks = true;
        // TextUtils.isEmpty treats null and "" alike, so listening needs an article whose audioUrl
        // has text.
        actions.listening = article != null && !TextUtils.isEmpty((article.audioUrl));
        actions.voteEnabled = false;
        actions.generalSharing = true;
        actions.facebookSharing = false;
        actions.twitterSharing = false;
        actions.emailSharing = false;
        actions.instapaperSharing = false;
        actions.evernoteSharing = false;
        actions.onenoteSharing = false;
        actions.commenting = false;


        if (article != null && article.source != null) {
            ArticleSource source = article.source;
            if (source.channelId != null) {
                if (source.channelId.equals(service.getUserKey())) {
                    actions.ownChannel = true;
                }

            }
        }
        return actions;
    }
}
