/*
 * Runs a full-screen listen screen that reads articles aloud through a media session. It inflates
 * and wires the player views, connects a MediaBrowserCompat to RadioService on attach, and sends
 * transport controls and custom commands through the MediaControllerCompat copied in onConnected.
 * The playlist arrives as a PageHolder event on the event bus, and its state, move and bitmap
 * streams are then subscribed to, feeding the page preview and the article views. Buttons, flings,
 * keys and the sections menu all move through the same Playlist calls. Issue access, TTS data
 * checks and TTS installs run through dialogs and activity results keyed by request codes 10000 to
 * 10002, and every subscription lives in mDisposables until onDestroy.
 */
package app.radio.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.radio.service.RadioService;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import ep.odyssey.PdfDocument;

import app.viewcontroller.BaseDialogController;
import app.notify.AuthorizationDialog;
import app.notify.ConnectionErrorDialog;
import app.notify.OrderHelper;
import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.publications.flow.PagesPopupMenu;
import app.feed.menu.PopupMenuAdapter;
import app.feed.menu.PopupMenuItem;
import app.events.EventBus;
import app.radio.Drawables;
import app.radio.Ids;
import app.radio.Layouts;
import app.radio.Strings;
import app.page.ref.PageHolder;
import app.radio.media.MediaBrowserManager;
import app.page.reader.ArticleInfo;
import app.page.reader.PageItem;
import app.page.reader.ReadingState;
import app.page.reader.Section2;
import app.playlist.Playlist;
import app.playlist.SavedPlaylist;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;

import io.reactivex.Completable;

public class RadioViewController extends BaseDialogController {
    /**
     * Built in onConnected only for screens opened with an issue; its dismiss listener feeds
     * onPurchaseResult, and onDestroy resets it.
     */
    public OrderHelper ttsController;

    public RadioPagePreview pagePreview;

    public Toolbar toolbar;

    public ImageView previewImage;

    public TextView playedView;

    public TextView leftView;

    public View playbackContainer;

    public ViewSwitcher previewSwitcher;

    public SeekBar seekBar;

    public ImageView playButton;

    public ImageView previousButton;

    public ImageView nextButton;

    public ImageView speedButton;

    public DotPager dotPager;

    public Handler handler = new Handler();

    public Service service;

    public LibraryItem libraryItem;

    public String issueCid;

    public Date issueDate;

    /**
     * Section whose banner was shown last; it starts at -1, so the first article of a
     * SavedPlaylist always shows the section banner.
     */
    public int currentSectionIndex = -1;

    /**
     * Set only by PlaybackCallback from the session's playback state; the same callback keeps
     * paused as its negation.
     */
    public boolean playing;

    /**
     * Pattern m:ss in UTC, set in onCreateView and used by updateTimeDisplay to format millisecond
     * durations.
     */
    public SimpleDateFormat timeFormat;

    /**
     * Set once the playlist emits a state; together with preparing it keeps loadPdfDocument from
     * opening the PDF twice.
     */
    public boolean stateLoaded;

    public Playlist playlist;

    public PagesPopupMenu sectionsMenu;

    /**
     * True from the start of loadPdfDocument until onStateChanged or onDestroy clears it;
     * resumePlayback does nothing while it is set.
     */
    public boolean preparing = false;

    public boolean paused = false;

    /**
     * Read and cleared by the preview switcher's touch listener, and cleared by every fling.
     */
    public SwipeDirection pendingSwipe;

    public app.pdf.PdfDocumentController pdfDocument;
    /**
     * Holds every Rx subscription made here; onDestroy clears it.
     */
    public io.reactivex.disposables.CompositeDisposable mDisposables = new io.reactivex.disposables.CompositeDisposable();

    public MediaBrowserManager mediaBrowserManager;

    /**
     * Copied from the media browser manager in onConnected; every transport control and custom
     * command goes through it.
     */
    public MediaControllerCompat mediaController;

    public long playbackPosition;

    public RadioViewController(Bundle bundle) {
        super(bundle);
    }

    /**
     * Runs on the computation scheduler from loadPdfDocument. A PDF controller is made only when
     * there is a library item, the platform supports PDF and the item has its PDF flag; otherwise
     * pdfDocument stays as it was.
     */
    private void openPdfDocument() {
        if (this.libraryItem != null && PdfDocument.isPDFSupported() && this.libraryItem.hasPdfFlag()) {
            this.pdfDocument = new app.pdf.PdfDocumentController(this.libraryItem, true);
        }
    }

    /**
     * Subscriber for the playlist's state stream; a null item is ignored.
     */
    public void onStateChanged(PageItem pageItem) throws Exception {
        if (pageItem != null) {
            this.stateLoaded = true;
            // Swaps the loading indicator for the toolbar and clears preparing, even when the
            // screen is finishing.
            this.getView().findViewById(Ids.radio_toolbar).setVisibility(View.VISIBLE);
            this.getView().findViewById(Ids.radio_loading).setVisibility(View.GONE);
            this.preparing = false;
            if (!isFinishing()) {
                // An item that is not a ReadingState falls back to a new empty ReadingState, so
                // the preview always gets a page set.
                ReadingState readingState = pageItem instanceof ReadingState ? (ReadingState) pageItem : new ReadingState();
                // Read again from the switcher's current child, since the switcher flips between
                // its two views.
                this.previewImage = (ImageView) this.previewSwitcher.getCurrentView().findViewById(Ids.article_preview_image);
                RadioPagePreview preview = this.pagePreview;
                // The preview takes the PDF controller as its page cache, which is null if no PDF
                // was opened, and the library item as its page provider.
                preview.pageCache = this.pdfDocument;
                preview.pageProvider = this.libraryItem;
                preview.pageSet = readingState;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(Layouts.radio_listen, viewGroup, false);
        // Makes the root clickable so taps on its empty areas are consumed here.
        inflate.setOnClickListener(EmptyClickListener.INSTANCE);
        this.toolbar = (Toolbar) inflate.findViewById(Ids.toolbar);
        this.toolbar.findViewById(Ids.radio_toolbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.cancel();
            }
        });
        this.toolbar.findViewById(Ids.radio_toolbar_toc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.showSectionsMenu(view);
            }
        });
        // The callback is registered here, before onAttach connects the browser.
        this.mediaBrowserManager = new MediaBrowserManager(inflate.getContext());
        PlaybackCallback playbackCallback = new PlaybackCallback();
        this.mediaBrowserManager.callbacks.add(playbackCallback);
        // Screens for an issue carry issue_cid, issue_service_name and issue_date (yyyyMMdd).
        // Without them the default service is used, and issueCid and issueDate stay null, which
        // picks the home feed preview and skips the issue step in onConnected.
        if (this.arguments.containsKey("issue_cid")) {
            this.issueCid = this.arguments.getString("issue_cid");
            this.service = PressApp.instance.getServiceManager().getServiceOrDefault(this.arguments.getString("issue_service_name"));
            try {
                this.issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(this.arguments.getString("issue_date"));
                this.libraryItem = PressApp.instance.getLibrary().findItemByNameAndDate(this.issueCid, this.issueDate);
            } catch (Exception unused) {
                inflate.post(new Runnable() {
                    @Override
                    public final void run() {
                        RadioViewController.this.cancel();
                    }
                });
                return inflate;
            }
        } else {
            this.service = ServiceRegistry.getDefaultService();
        }
        this.timeFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
        // UTC makes a Date built from a duration format as that duration: 75000 ms gives 1:15,
        // whereas a zone offset by half an hour would show 30:00 for 0.
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The playlist arrives as a PageHolder event on the bus and is handled on the main thread
        // by onPlaylistEvent.
        this.mDisposables.add(EventBus.INSTANCE.listen(PageHolder.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onPlaylistEvent));
        Activity activity = getActivity();
        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume on this
        // screen.
        activity.setVolumeControlStream(3);
        this.leftView = (TextView) inflate.findViewById(Ids.radio_playback_left);
        this.playbackContainer = inflate.findViewById(Ids.radio_playback_container);
        this.playedView = (TextView) inflate.findViewById(Ids.radio_playback_played);
        this.seekBar = (SeekBar) inflate.findViewById(Ids.radio_playback_progress);
        this.seekBar.setOnSeekBarChangeListener(new RadioSeekBarListener(this));
        this.playButton = (ImageView) inflate.findViewById(Ids.playback_control_play);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onPlayClick(view);
            }
        });
        this.previousButton = (ImageView) inflate.findViewById(Ids.playback_control_prev);
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onPreviousClick(view);
            }
        });
        this.nextButton = (ImageView) inflate.findViewById(Ids.playback_control_next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onNextClick(view);
            }
        });
        // Home feed preview for screens without an issue, plain page preview otherwise.
        this.pagePreview = this.issueCid == null ? new HomeFeedRadioPagePreview(activity) : new RadioPagePreview(activity);
        this.pagePreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.previewSwitcher = (ViewSwitcher) inflate.findViewById(Ids.article_preview_switcher);
        ((ViewGroup) this.previewSwitcher.getParent()).addView(this.pagePreview, 0);
        // Flings are detected here and acted on in FlingGestureListener; the touch listener below
        // always returns true, so the switcher consumes every touch.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new FlingGestureListener());
        this.previewSwitcher.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap (ACTION_UP without a fling) applies the pending swipe direction
                if (!gestureDetector.onTouchEvent(motionEvent) && (motionEvent.getAction() & 0xff) == 1 && RadioViewController.this.pendingSwipe != null) {
                    // Ordinals follow SwipeDirection: 0 NextArticle calls next(), 1
                    // PreviousArticle calls previous(), 2 NextSection calls nextSection(), and 3
                    // PreviousSection calls previousSection().
                    int ordinal = RadioViewController.this.pendingSwipe.ordinal();
                    if (ordinal == 0) {
                        RadioViewController.this.playlist.next();
                    } else if (ordinal != 1) {
                        if (ordinal == 2) {
                            RadioViewController.this.playlist.nextSection();
                        } else if (ordinal == 3) {
                            RadioViewController.this.playlist.previousSection();
                        }
                    } else {
                        RadioViewController.this.playlist.previous();
                    }
                    RadioViewController.this.pendingSwipe = null;
                }
                return true;
            }
        });
        this.dotPager = (DotPager) inflate.findViewById(Ids.dotPager);
        this.speedButton = (ImageView) inflate.findViewById(Ids.playback_control_speed);
        this.speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onSpeedClick(view);
            }
        });
        // Starts the icon from the stored rate; a value other than 50, 100, 150 or 200 leaves the
        // layout's own icon.
        updateSpeedIcon(PressApp.instance.getSettings().getPlaybackRate());
        inflate.findViewById(Ids.playback_control_rewind15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onRewindClick(view);
            }
        });
        inflate.findViewById(Ids.playback_control_skip15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioViewController.this.onSkipClick(view);
            }
        });
        return inflate;
    }

    public void onPlaylistEvent(PageHolder pageHolder) throws Exception {
        // Each event replaces the playlist and adds three more subscriptions to mDisposables.
        this.playlist = pageHolder.source;
        // The sections menu button is shown only for a SavedPlaylist.
        this.toolbar.findViewById(Ids.radio_toolbar_toc).setVisibility(this.playlist instanceof SavedPlaylist ? View.VISIBLE : View.INVISIBLE);
        // 8 is View.GONE and 0 is View.VISIBLE. The playback container shows only for a
        // SavedPlaylist when the user has no access; with access, or for any other playlist, it is
        // gone.
        this.playbackContainer.setVisibility(this.playlist instanceof SavedPlaylist ? PressApp.instance.getSettings().hasAccess() ? 8 : 0 : 8);
        // The loaded state first: it gives the page preview its pages before the first article is shown.
        this.mDisposables.add(this.playlist.stateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onStateChanged, this::onStateError));
        // Moves are observed on the main thread and handed to PreviewFlipConsumer.
        this.mDisposables.add(this.playlist.moveSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PreviewFlipConsumer(this)));
        // There is no observeOn here, so PreviewBitmapConsumer runs on whatever thread the bitmap
        // stream emits on.
        this.mDisposables.add(this.playlist.bitmapSubject.subscribe(new PreviewBitmapConsumer(this)));
    }

    /**
     * Any error on the state stream shows the no-radio dialog; its OK button cancels the dialog
     * and then closes this screen.
     */
    public void onStateError(Throwable th) throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getView().getContext());
        builder.setTitle(Strings.error_dialog_title);
        builder.setMessage(Strings.no_radio);
        builder.setPositiveButton(Strings.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                RadioViewController.this.cancel();
            }
        });
        builder.show();
    }

    /**
     * Receives media browser events through MediaBrowserManager's callback list and applies them
     * to the enclosing controller's fields and views.
     */
    public class PlaybackCallback extends MediaBrowserManager.Callback {
        public final RadioViewController radioView = RadioViewController.this;

        public PlaybackCallback() {
        }

        @Override
        public void onConnectionFailed() {
            // Offers three ways out. Download installs TTS data with request code 10000, which
            // onActivityResult turns into starting playback. Cancel closes the screen. The neutral
            // button starts playback with English forced.
            RadioViewController controller = RadioViewController.this;
            controller.showDialog(controller.getString(Strings.tts_language_not_installed), RadioViewController.this.getString(Strings.btn_download), RadioViewController.this.getString(Strings.tts_use_english), new Runnable() {
                @Override
                public final void run() {
                    RadioViewController.this.installTtsData(10000);
                }
            }, new Runnable() {
                @Override
                public final void run() {
                    RadioViewController.this.cancel();
                }
            }, new Runnable() {
                @Override
                public final void run() {
                    RadioViewController.this.initMediaPlayerAndPlay(true);
                }
            });
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            // 3 is the "playing" state
            RadioViewController.this.playing = playbackStateCompat != null && playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING;
            // Any state other than playing, including a null state, counts as paused and shows the
            // play icon.
            if (!RadioViewController.this.playing) {
                RadioViewController.this.paused = true;
                RadioViewController.this.playButton.setImageResource(Drawables.ic_play_arrow_black_24dp);
                return;
            }
            RadioViewController.this.paused = false;
            RadioViewController.this.playButton.setImageResource(Drawables.ic_pause_black_24dp);
        }

        @Override
        public void onConnected() {
            RadioViewController controller = RadioViewController.this;
            // The screen's commands go through the session controller the browser connected to.
            controller.mediaController = controller.mediaBrowserManager.mediaController;
            // An article outside any issue (no issueDate) has no issue access to check.
            if (controller.issueDate == null) {
                return;
            }
            // Only screens with an issue date get here. The helper is given the issue and service,
            // and a dismiss with purchased true resumes playback through onPurchaseResult.
            controller.ttsController = PressApp.instance.createActivityComponent(controller.getActivity());
            // The issue key is issueCid followed by the issue date as eight digits in yyyyMMdd
            // form.
            controller.ttsController.setIssue(String.format("%s%s", controller.issueCid, new SimpleDateFormat("yyyyMMdd", Locale.US).format(controller.issueDate)), controller.service);
            controller.ttsController.dismissListener = purchased -> controller.onPurchaseResult(purchased);
            controller.ttsController.resultListener = new IssuesLoadCallback(controller);
            // openIssue comes after both listeners are set, so any result it reports finds them in
            // place.
            controller.ttsController.openIssue();
        }
    }

    /**
     * Starts opening the PDF in the background at most once while no state has loaded and no load
     * is running; errors are only printed.
     */
    public final void loadPdfDocument() {
        if (!this.stateLoaded && !this.preparing) {
            this.preparing = true;
            this.mDisposables.add(Completable.fromAction(() -> openPdfDocument()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(EmptyAction.INSTANCE, Throwable::printStackTrace));
        }
    }

    /**
     * Jumps back 15 seconds from the seek bar's position, read as milliseconds, and clamps at 0:
     * progress 9000 seeks to 0 and progress 60000 to 45000. Does nothing before onConnected sets
     * the controller.
     */
    public void onRewindClick(View view) {
        MediaControllerCompat mediaControllerCompat = this.mediaController;
        if (mediaControllerCompat != null) {
            long progress = (long) (this.seekBar.getProgress() - 15000);
            if (progress < 0) {
                progress = 0;
            }
            mediaControllerCompat.getTransportControls().seekTo(progress);
        }
    }

    /**
     * Jumps forward 15 seconds from the seek bar's position; only the lower bound of 0 is applied
     * here.
     */
    public void onSkipClick(View view) {
        MediaControllerCompat mediaControllerCompat = this.mediaController;
        if (mediaControllerCompat != null) {
            long progress = (long) (this.seekBar.getProgress() + 15000);
            if (progress < 0) {
                progress = 0;
            }
            mediaControllerCompat.getTransportControls().seekTo(progress);
        }
    }

    public void onPlayClick(View view) {
        togglePlayback(true);
    }

    /**
     * Both buttons defer entirely to the playlist; showArticle sets their enabled state.
     */
    public void onPreviousClick(View view) {
        this.playlist.previous();
    }

    public void onNextClick(View view) {
        this.playlist.next();
    }

    /**
     * Called with the helper's dismiss result. On a purchase it toggles playback, starting it if
     * stopped, and tells the service the issue is purchased; otherwise nothing happens.
     */
    public void onPurchaseResult(boolean z) {
        if (z) {
            togglePlayback(true);
            this.mediaController.sendCommand("COMMAND_ISSUE_PURCHASED", null, null);
        }
    }

    /**
     * Cycles the rate 100, 150, 200, 50 and back to 100, and any other stored rate becomes 150.
     * The new rate is saved under playback_rate_v2, shown on the icon and sent to the service in
     * the RATE extra.
     */
    public void onSpeedClick(View view) {
        int rate = PressApp.instance.getSettings().getPlaybackRate();
        // Example: rate 200 passes the first two tests and picks 50, while rate 150 keeps this
        // default of 200.
        int newRate = 200;
        if (rate != 50) {
            if (rate != 150) {
                if (rate != 200) {
                    newRate = 150;
                } else {
                    newRate = 50;
                }
            }
        } else {
            newRate = 100;
        }
        PressApp.instance.getSettings().preferences.edit().putInt("playback_rate_v2", newRate).apply();
        updateSpeedIcon(newRate);
        Bundle bundle = new Bundle();
        bundle.putInt("RATE", newRate);
        this.mediaController.sendCommand("COMMAND_SET_SPEECH_RATE", bundle, null);
    }

    /**
     * Maps the four known rates to their icons; any other value leaves the icon unchanged.
     */
    public final void updateSpeedIcon(int rate) {
        if (rate == 50) {
            this.speedButton.setImageResource(Drawables.ic_05x);
        } else if (rate == 100) {
            this.speedButton.setImageResource(Drawables.ic_10x);
        } else if (rate == 150) {
            this.speedButton.setImageResource(Drawables.ic_15x);
        } else if (rate == 200) {
            this.speedButton.setImageResource(Drawables.ic_20x);
        }
    }

    /**
     * Turns a fling on the preview into a playlist move, letting the axis with the larger speed
     * decide.
     */
    public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        public FlingGestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            RadioViewController.this.pendingSwipe = null;
            // Example: velocityX -1200 with velocityY 300 is horizontal and leftwards, so next()
            // runs. velocityY -900 with velocityX 100 calls nextSection() for a SavedPlaylist and
            // does nothing otherwise.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX < 0.0f) {
                    RadioViewController.this.playlist.next();
                } else {
                    RadioViewController.this.playlist.previous();
                }
            } else if (RadioViewController.this.playlist instanceof SavedPlaylist) {
                if (velocityY < 0.0f) {
                    RadioViewController.this.playlist.nextSection();
                } else {
                    RadioViewController.this.playlist.previousSection();
                }
            }
            // Reports the fling as handled even when a vertical fling on a playlist that is not
            // saved does nothing.
            return true;
        }
    }

    /**
     * The touch listener in onCreateView dispatches on these ordinals, so the order of the
     * constants matters.
     */
    public enum SwipeDirection {
        NextArticle,
        PreviousArticle,
        NextSection,
        PreviousSection;

        public static boolean isHorizontalDirection(SwipeDirection direction) {
            return direction == NextArticle || direction == PreviousArticle;
        }
    }

    /**
     * Builds a new popup on each call, listing every section with its name, its article count and
     * a selected mark on the current section.
     */
    public final void showSectionsMenu(View view) {
        ListPopupWindow menu = this.sectionsMenu;
        // Does nothing while the existing menu is showing, or when the playlist has no
        // sections.
        if (menu != null && menu.isShowing()) {
            return;
        }
        if (this.playlist.getSections() == null) {
            return;
        }
        ArrayList<PopupMenuItem> arrayList = new ArrayList<>(this.playlist.getSections().size());
        for (int i = 0; i < this.playlist.getSections().size(); i++) {
            arrayList.add(new PopupMenuItem(0, 0, this.playlist.getSections().get(i).name, String.valueOf(this.playlist.getSection(i).size()), this.playlist.getSectionIndex() == i,
                    (itemView, item, position) -> {
                        this.sectionsMenu.dismiss();
                        this.playlist.setPosition(position);
                    }));
        }
        // The menu anchors to the tapped button and uses the light item and header layouts that
        // have no icon.
        this.sectionsMenu = PagesPopupMenu.create(view.getContext());
        this.sectionsMenu.setAnchorView(view);
        PopupMenuAdapter adapter = new PopupMenuAdapter(view.getContext(), arrayList);
        adapter.itemLayoutRes = Layouts.menu_list_item_light_noicon;
        adapter.headerLayoutRes = Layouts.menu_list_item_header_light;
        this.sectionsMenu.setAdapter(adapter);
        this.sectionsMenu.show();
    }

    @Override
    public void onAttach(View view) {
        // Connects to RadioService only when no browser is kept from before, passing this
        // controller's arguments as the browser's root hints.
        MediaBrowserManager manager = this.mediaBrowserManager;
        if (manager.mediaBrowser == null) {
            MediaBrowserCompat mediaBrowserCompat = manager.mediaBrowser = new MediaBrowserCompat(manager.context, new ComponentName(manager.context, RadioService.class), manager.connectionCallback, this.arguments);
            Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
            mediaBrowserCompat.connect();
        }
        Log.d("f", "onStart: Creating MediaBrowser, and connecting");
        // With access, playback resumes and the PDF starts loading at once. Without it, a
        // connection-error dialog runs the same two steps on its action and closes the screen on
        // cancel.
        if (PressApp.instance.getSettings().hasAccess()) {
            resumePlayback();
            loadPdfDocument();
            return;
        }
        AuthorizationDialog dialog = new ConnectionErrorDialog(view.getContext());
        dialog.actionListener = new AuthorizationDialog.ActionListener() {
            @Override
            public void onAction() {
                RadioViewController.this.resumePlayback();
                RadioViewController.this.loadPdfDocument();
            }
        };
        dialog.cancelListener = new AuthorizationDialog.DialogCancelListener() {
            @Override
            public void onCancel() {
                RadioViewController.this.cancel();
            }
        };
        dialog.show();
    }

    @Override
    public void onDetach(View view) {
        MediaBrowserManager manager = this.mediaBrowserManager;
        MediaControllerCompat mediaControllerCompat = manager.mediaController;
        if (mediaControllerCompat != null) {
            // The controller callback is unregistered before the manager's controller is dropped,
            // so no more controller callbacks arrive after detach.
            mediaControllerCompat.unregisterCallback(manager.controllerCallback);
            manager.mediaController = null;
        }
        MediaBrowserCompat mediaBrowserCompat = manager.mediaBrowser;
        // mediaBrowser is reset only when it is connected. Otherwise the next onStart reuses the
        // same browser.
        if (mediaBrowserCompat != null && mediaBrowserCompat.isConnected()) {
            manager.mediaBrowser.disconnect();
            manager.mediaBrowser = null;
        }
        manager.release();
        Log.d("f", "onStop: Releasing MediaController, Disconnecting from MediaBrowser");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // A showing sections menu is dismissed and shown again 250 ms later so it lays out for the
        // new configuration; nothing happens if the screen is finishing by then.
        ListPopupWindow menu = this.sectionsMenu;
        if (menu != null && menu.isShowing()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!RadioViewController.this.isFinishing()) {
                        RadioViewController.this.sectionsMenu.dismiss();
                        RadioViewController.this.sectionsMenu.show();
                    }
                }
            }, 250);
        }
    }

    @Override
    public void onDestroy() {
        // The force-stop command is sent only when mediaController is set, before any other
        // teardown.
        if (this.mediaController != null) {
            this.mediaController.sendCommand("COMMAND_RADIO_FORCE_STOP", null, null);
        }
        this.preparing = false;
        ListPopupWindow menu = this.sectionsMenu;
        if (menu != null && menu.isShowing()) {
            this.sectionsMenu.dismiss();
            this.sectionsMenu = null;
        }
        // Releases the PDF controller if one was opened.
        app.pdf.PdfDocumentController document = this.pdfDocument;
        if (document != null) {
            document.release();
        }
        // The cleanup log task runs on the shared task runner.
        TaskExecutor.sharedRunner.execute(new RadioLogTask(this, "RadioViewController cleanup on destroy"));
        super.onDestroy();
        // Called after super.onDestroy(), so subscriptions stay in place until the
        // superclass step has run.
        this.mDisposables.clear();
        // The issue helper, if onConnected made one, is reset last.
        OrderHelper helper = this.ttsController;
        if (helper != null) {
            helper.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 10000 is the install from the connection-failure dialog and starts
        // playback at once; 10001 is the install from the not-installed dialog and runs the data
        // check again; 10002 is that check. The check starts playback on CHECK_VOICE_DATA_PASS and
        // otherwise offers the install again, so install and check repeat until the data passes or
        // the user cancels.
        if (requestCode == 10002) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                initMediaPlayerAndPlay(false);
            } else {
                // A null neutral label leaves that button out, so only OK and Cancel show.
                showDialog(getString(Strings.tts_not_installed), getString(Strings.btn_ok), null, new Runnable() {
                    @Override
                    public final void run() {
                        RadioViewController.this.installTtsData(10001);
                    }
                }, new Runnable() {
                    @Override
                    public final void run() {
                        RadioViewController.this.cancel();
                    }
                }, null);
            }
        } else if (requestCode == 10000) {
            initMediaPlayerAndPlay(false);
        } else if (requestCode == 10001) {
            checkTtsData();
        }
    }

    /**
     * requestCode is the code that onActivityResult later receives.
     */
    public final void installTtsData(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        try {
            // Playback is paused, if running, before the installer opens.
            togglePlayback(false);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.instance.error("RadioViewController", e);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getView().getContext());
            builder.setTitle(Strings.error_dialog_title);
            builder.setMessage(Strings.error_tts_not_supported);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(Strings.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RadioViewController.this.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Asks the TTS engine to check its voice data, with the answer coming back to onActivityResult
     * under code 10002. Any failure is only printed and leaves the screen as it is.
     */
    public final void checkTtsData() {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        try {
            togglePlayback(false);
            startActivityForResult(intent, 10002);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void togglePlayback(boolean canStart) {
        // With canStart false it acts only while playing, so it can never start playback. With
        // canStart true it takes whichever branch matches playing.
        if (!canStart && !this.playing) {
            return;
        }
        // Also does nothing until onConnected supplies a controller.
        if (this.mediaController == null) {
            return;
        }
        if (this.playing) {
            this.mediaController.getTransportControls().pause();
        } else {
            this.mediaController.getTransportControls().play();
        }
    }

    /**
     * Acts only when no PDF load is running and the session reports playing; paused then chooses
     * between toggling playback and redrawing the current article.
     */
    public final void resumePlayback() {
        if (!this.preparing && this.playing) {
            if (this.paused) {
                togglePlayback(true);
            } else {
                showArticle(this.previewSwitcher.getCurrentView());
            }
        }
    }

    /**
     * Expects onConnected to have set mediaController; forceEnglish reaches the service as
     * ARG_TTS_FORCE_ENGLISH.
     */
    public final void initMediaPlayerAndPlay(boolean forceEnglish) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_TTS_FORCE_ENGLISH", forceEnglish);
        this.mediaController.sendCommand("COMMAND_INIT_MEDIA_PLAYER_AND_PLAY", bundle, null);
    }

    /**
     * positiveLabel labels the runnable button and neutralLabel the runnable3 button. The
     * cancel button always runs runnable2. Nothing is shown while finishing.
     */
    public final void showDialog(String message, String positiveLabel, String neutralLabel, Runnable runnable, Runnable runnable2, Runnable runnable3) {
        // The dialog cannot be cancelled, so only a button closes it. The positive button
        // dismisses before its runnable runs, and with a null runnable it only dismisses.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getView().getContext());
            builder.setTitle(null);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(Strings.btn_cancel), new DismissActionListener(runnable2));
            DismissListener dismissListener = new DismissListener(runnable);
            builder.setPositiveButton(positiveLabel,
                    dismissListener);
            DismissRunnableListener dismissRunnableListener = new DismissRunnableListener(runnable3);
            builder.setNeutralButton(neutralLabel,
                    dismissRunnableListener);
            builder.show();
        }
    }

    /**
     * Shows the gap between the two millisecond values as m:ss, visible only when j is over one
     * second. For example, j 75000 and j2 15000 show 1:00, visible, while showArticle's 0 and 0
     * show 0:00, hidden.
     */
    public final void updateTimeDisplay(long j, long j2) {
        this.leftView.setText(this.timeFormat.format(new Date(Math.abs(j - j2))));
        TextView textView = this.leftView;
        int visibility = View.INVISIBLE;
        if (j > 1000L) {
            visibility = View.VISIBLE;
        }
        textView.setVisibility(visibility);
    }

    /**
     * Resets the time, the played label and the seek bar, which it disables, before binding. With
     * no current article it calls nextSection() and returns, leaving the views reset.
     */
    public final void showArticle(View view) {
        updateTimeDisplay(0, 0);
        this.playedView.setText(Strings.media_000);
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.seekBar.setEnabled(false);
        ArticleInfo current = this.playlist.getCurrent();
        if (current == null) {
            this.playlist.nextSection();
            return;
        }
        TextView textView = (TextView) this.toolbar.findViewById(Ids.radio_toolbar_title);
        // The title view is set from current.language and shows only when there is no white
        // masthead image.
        textView.setText(current.language);
        ((TextView) this.toolbar.findViewById(Ids.radio_toolbar_current_position)).setText(String.format("%s \u00b7 %s", new SimpleDateFormat(getString(Strings.date_format_1), Locale.getDefault()).format(current.date), current.sectionName));
        ImageView imageView = (ImageView) this.toolbar.findViewById(Ids.radio_toolbar_masthead);
        if (!TextUtils.isEmpty(current.whiteImage)) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            // Glide loads the masthead into the image view, and PreviewLoadListener gets both the
            // title and image views.
            com.bumptech.glide.Glide.with(imageView).load(current.whiteImage).listener(new PreviewLoadListener(this, textView, imageView)).into(imageView);
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        TextView textView2 = (TextView) view.findViewById(Ids.article_preview_title);
        ImageView imageView2 = (ImageView) view.findViewById(Ids.article_preview_image);
        textView2.setText(current.title);
        this.playButton.setEnabled(true);
        // The preview image is cleared and hidden, and bindPage then hands the new article to the
        // page preview.
        imageView2.setImageBitmap(null);
        imageView2.setVisibility(View.GONE);
        boolean isSavedPlaylist = this.playlist instanceof SavedPlaylist;
        this.pagePreview.bindPage(current);
        if (isSavedPlaylist) {
            Section2 section = this.playlist.getSections().get(this.playlist.getSectionIndex());
            final View sectionFrame = view.findViewById(Ids.section_frame);
            // A change of section, including the first article since currentSectionIndex starts at
            // -1, shows the section banner at full alpha. The banner starts a 1000 ms fade 2000 ms
            // later, and the dot pager is reset to the section's size. Within the same section
            // only the current dot moves and the banner is hidden.
            if (this.currentSectionIndex != this.playlist.getSectionIndex()) {
                sectionFrame.setVisibility(View.VISIBLE);
                sectionFrame.setAlpha(1.0f);
                ((TextView) sectionFrame.findViewById(Ids.section_title)).setText(section.name);
                ((TextView) sectionFrame.findViewById(Ids.section_subtitle)).setText(null);
                ((TextView) sectionFrame.findViewById(Ids.section_subtitle)).setVisibility(!TextUtils.isEmpty(null) ? View.VISIBLE : View.GONE);
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator duration = ObjectAnimator.ofFloat(sectionFrame, "alpha", 1.0f, 0.0f).setDuration(1000L);
                        duration.setInterpolator(new LinearInterpolator());
                        duration.start();
                    }
                }, 2000);
                this.currentSectionIndex = this.playlist.getSectionIndex();
                this.dotPager.setPageCount(this.playlist.getSection(this.currentSectionIndex).size(), this.playlist.getPosition());
            } else {
                this.dotPager.setCurrentItem(this.playlist.getPosition());
                sectionFrame.setVisibility(View.GONE);
            }
        }
        // Previous is disabled only at section 0, position 0; next is disabled only when the
        // playlist reports its last item.
        this.previousButton.setEnabled((this.playlist.getSectionIndex() == 0 && this.playlist.getPosition() == 0) ? false : true);
        this.nextButton.setEnabled(!this.playlist.isLast());
        RadioPagePreview preview = this.pagePreview;
        // Refreshes the page preview only when it already holds a drawable with a positive
        // intrinsic height.
        if (preview.pagePreview.getDrawable() != null && preview.pagePreview.getDrawable().getIntrinsicHeight() > 0) {
            preview.refreshPreview();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Play/pause toggles playback, media and D-pad left/right step articles, and D-pad up/down
        // step sections for any playlist type, unlike flings. Other keys return false and get
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayback(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.playlist.previous();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                this.playlist.previousSection();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.playlist.nextSection();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.playlist.next();
                return true;
            default:
                return false;
        }
    }
}
