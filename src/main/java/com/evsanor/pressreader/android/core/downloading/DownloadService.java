/*
 * Starts and cancels issue downloads for the library catalog and keeps a foreground progress
 * notification up to date. Passes are triggered on creation, by catalog-change events, by
 * connectivity changes, by storage state changes and by Messages from bound clients.
 * startDownloading and downloadIssues post their work to TaskExecutor.sharedRunner. Each
 * downloadIssues pass then calls updateForegroundNotification, which is synchronized on the
 * service and shares the lazily built foregroundBuilder.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.core.StringResourceIds;
import app.events.EventBus;
import app.notify.StorageHelper;
import app.notify.TaskExecutor;
import app.download.DownloadItemHolder;
import app.download.DownloadManager;
import app.download.DownloadNotifier;
import app.library.item.LibraryItem;
import app.library.item.MyLibraryCatalog;
import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.mylibrary.IssueComparator;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.core.app.NotificationCompat.Builder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class DownloadService extends Service {

	/**
	 * True when the Wi-Fi-only setting is off, or when it is on and Wi-Fi is connected; with the
	 * setting on and only mobile data, it is false.
	 */
	public static boolean isDownloadAllowed() {
		return !PressApp.instance.getSettings().isDataAccessWifi() || AppUtils.isWifiConnected();
	}

	public CompositeDisposable subscriptions;
	/**
	 * Guarded by synchronizing on the list itself, because handler messages add and remove reply
	 * Messengers.
	 */
	public final ArrayList<Messenger> clients = new ArrayList<>();
	public volatile Builder foregroundBuilder = null;
	public DownloadManager downloader;
	/**
	 * Clients bind and talk to the service only through Messages that this handler receives;
	 * onBind hands out its binder.
	 */
	public final Messenger messenger = new Messenger(new IncomingHandler());
	public StorageHelper.StorageStateListener downloadListener;

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		Logger.INSTANCE.debug("DownloadService", "onCreate");
		downloader = new DownloadManager();

		subscriptions = new CompositeDisposable();
		subscriptions.add(EventBus.INSTANCE
				.listen(MyLibraryCatalog.CatalogChangedEvent.class)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((Consumer<MyLibraryCatalog.CatalogChangedEvent>) event -> startDownloading(ServiceCommand.allItems(), false),
						error -> Logger.INSTANCE.error("DownloadService", error)));
		// Each DownloadItemHolder on the bus raises an "issue available" notification. Its id is
		// item.issueId.hashCode(), so a repeat event for the same issue replaces the earlier
		// notification instead of adding another.
		subscriptions.add(EventBus.INSTANCE
				.listen(DownloadItemHolder.class)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((Consumer<DownloadItemHolder>) holder -> {
					LibraryItem item = holder.item;
					Builder builder = PressApp.instance.getNotificationHelper().buildNotification(
							PressApp.instance.appContext,
							null,
							"MyLibraryViewController",
							getString(StringResourceIds.auto_download_issue_available, item.title),
							item.formatDate(getString(StringResourceIds.date_format_1), Locale.getDefault()),
							"com.evsanor.pressreader.android.channel_download"
					);

					builder.setAutoCancel(true);
					builder.setChannelId(getChannelId(1));
					NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(item.issueId.hashCode(), builder.build());
				}, error -> Logger.INSTANCE.error("DownloadService", error)));
		// Any connectivity change, gained or lost, reruns startAllDownloads, which picks either
		// the start pass or the cancel pass.
		subscriptions.add(AppUtils.subscribeConnectionChanges(connected -> startAllDownloads()));
		downloadListener = new StorageHelper.StorageStateListener() {
			@Override
			public void onStorageStateChanged(boolean readable, boolean writable) {
				startAllDownloads();
			}
		};
		// The listener list is static, so onDestroy must remove this listener or the dead service
		// stays referenced.
		StorageHelper.listeners.add(downloadListener);

		startAllDownloads();
	}

	@Override
	public void onDestroy() {
		// Only queues an all-items pass on the shared runner, so it can run after onDestroy has
		// returned.
		downloadIssues(ServiceCommand.allItems());
		subscriptions.clear();
		StorageHelper.listeners.remove(downloadListener);

		super.onDestroy();
	}

	public final void updateForegroundNotification() {
		// Called from runner threads, so the builder check, the rebuild and the reset to null must
		// not interleave.
		synchronized (this) {
			try {
				final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				// The first call with pending work builds the notification and promotes the
				// service to foreground under id 101. Later calls only update that builder.
				if (foregroundBuilder == null) {
					Context context = getApplicationContext();
					Intent notificationIntent = PressApp.instance.appSettings.createHomeIntent();
					notificationIntent.putExtra("forceOpenViewController", "MyLibraryViewController");
					notificationIntent.setAction("OPEN LIBRARY");
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, notificationIntent, 0);
					Builder builder = new Builder(this, "com.evsanor.pressreader.android.channel_download");
					builder.setContentTitle(getString(StringResourceIds.downloading_new_issue));
					builder.setSmallIcon(android.R.drawable.stat_sys_download);
					builder.setContentIntent(pendingIntent);
					builder.setOngoing(true);
					builder.setOnlyAlertOnce(true);
					builder.setChannelId(getChannelId(2));
					foregroundBuilder = builder;
					startForeground(101, foregroundBuilder.build());
				}

				int currentProgress = 0;
				int maxProgress = 0;
				int itemsCount = 0;

				StringBuilder itemsNames = new StringBuilder();

				// Each pending item adds up to 100 to the total. For example, two items at 40 and
				// 70 give progress 110 of a maximum of 200 and a count of 2.
				for (LibraryItem item : PressApp.instance.getLibraryCatalog().copyItems()) {

					if (item.hasDownloadFlag() && !item.excluded && !item.isDownloaded()) {
						if (itemsCount > 0) {
							itemsNames.append(", ");
						}

						currentProgress += item.getDownloadProgress();
						maxProgress += 100;
						itemsCount++;

						itemsNames.append(item.title);
					}
				}

				// With nothing pending or everything complete, the builder is dropped so the next
				// call rebuilds it and calls startForeground again. Notification 101 is removed
				// either by stopForeground(true) or by cancel.
				if (maxProgress <= 0 || currentProgress >= maxProgress || itemsCount <= 0) {
					foregroundBuilder = null;

					stopForeground(notificationManager == null);
					if (notificationManager != null)
						notificationManager.cancel(101);

					return;
				}
				foregroundBuilder.setProgress(maxProgress, currentProgress, false);
				foregroundBuilder.setContentText(itemsNames.toString());
				foregroundBuilder.setNumber(itemsCount);
				if (notificationManager != null)
					notificationManager.notify(101, foregroundBuilder.build());
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void startDownloading(final ServiceCommand command, final boolean userInitiated) {
		// Runs on TaskExecutor.sharedRunner, so callers on the main thread or handler do not block.
		TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("Download service start downloading") {
			@Override
			public void run() {
				Logger.INSTANCE.debug("DownloadService", "startDownloading " + (command.allIssues ? "All items" : command.issueId));
				if (command.allIssues) {
					List<LibraryItem> items = PressApp.instance.getLibraryCatalog().copyItems();
					// Sorting first means download requests are issued in IssueComparator order.
					Collections.sort(items, new IssueComparator());
					for (LibraryItem item : items) {
						if (item == null) continue;

						if (item.isDownloaded())
							continue;

						// Items blocked by the Wi-Fi rule and not confirmed by the user are only
						// marked busy and are not requested.
						if (!isDownloadAllowed() && !item.wifiConfirmed) {
							item.setBusy(true);
							continue;
						}

						// Items held with the 0x1000 status bit (waiting for Wi-Fi) are marked
						// not downloaded, which requests them again.
						if ((item.getStatusFlags() & 0x1000) != 0) {
							item.markNotDownloaded();
							continue;
						}

						item.requestDownload(userInitiated);
					}
				} else {
					LibraryItem item = PressApp.instance.getLibraryCatalog().findItemById(command.issueId);

					// A missing item, or one blocked by the Wi-Fi rule, is dropped silently and
					// nothing is queued.
					if (item == null || (!isDownloadAllowed() && !item.wifiConfirmed)) {
						return;
					}

					item.notifier = new DownloadNotifier(DownloadService.this, item);

					// With no download source or an existing cache directory, the downloader
					// starts directly. Otherwise the cancel pass is queued for this item and the
					// item is marked busy.
					if (item.downloadSource == null
							|| item.getCacheDir(true).exists()) {
						downloader.startDownload(item);
						return;
					}

					downloadIssues(ServiceCommand.forIssue(item.libraryItemId));
					item.setBusy(true);
				}
			}
		});
	}

	/**
	 * For all items, items that shouldDownload reports as waiting are marked busy unless
	 * Wi-Fi-confirmed, and every other item has its download cancelled. For one issue, the item's
	 * own download is cancelled only when it is waiting, and the downloader's cancel always runs.
	 * Both branches end by refreshing the notification.
	 */
	public final void downloadIssues(final ServiceCommand command) {
		TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("Download service start downloading") {
			@Override
			public void run() {
				if (command.allIssues) {
					List<LibraryItem> items = PressApp.instance.getLibraryCatalog().copyItems();
					for (LibraryItem item : items) {
						if (shouldDownload(item)) {
							if (!item.wifiConfirmed)
								item.setBusy(true);
						} else {
							item.cancelDownload();
						}
					}
				} else {
					MyLibraryCatalog catalog = PressApp.instance.getLibraryCatalog();
					LibraryItem item = null;
					// The scan walks the live getItems list rather than a copy, so it holds the
					// catalog read lock and releases it in finally.
					MyLibraryCatalog.LOCK.readLock().lock();
					try {
						for (LibraryItem candidate : catalog.getItems()) {
							if (candidate.libraryItemId == command.issueId) {
								item = candidate;
								break;
							}
						}
					} finally {
						MyLibraryCatalog.LOCK.readLock().unlock();
					}
					if (item != null && shouldDownload(item)) {
						item.cancelDownload();
					}
					downloader.cancelDownload(command.issueId);
				}

				updateForegroundNotification();
			}
		});
	}

	public final void startAllDownloads() {
		// Downloads start only with a network and usable storage, meaning the internal-memory
		// setting or external storage both readable and writable. In every other case the cancel
		// pass runs.
		if (AppUtils.isNetworkConnected() && ((PressApp.instance.getSettings().isUseInternalMemory() || StorageHelper.externalReadable && StorageHelper.externalWritable))) {
			startDownloading(ServiceCommand.allItems(), true);
		} else {
			downloadIssues(ServiceCommand.allItems());
		}
	}

	// 1 = issue channel, 2 = downloading channel, anything else = default channel
	public final String getChannelId(int channelType) {
		String idBase = PressApp.instance.getAppConfig().channelBase;
		switch (channelType) {
			case 2:
				return idBase + ".downloading";
			case 1:
				return idBase + ".issue";
		}
		return idBase + ".default";
	}

	/**
	 * True only for flagged, not yet downloaded items that cannot proceed now, because there is no
	 * network or the Wi-Fi rule blocks downloads.
	 */
	public final boolean shouldDownload(LibraryItem item) {
		return (!AppUtils.isNetworkConnected() || !isDownloadAllowed())
				&& !item.isDownloaded()
				&& item.hasDownloadFlag();
	}

	public static class ServiceCommand {
		public final long issueId;
		public final boolean allIssues;

		public ServiceCommand(long issueId, boolean allIssues) {
			this.issueId = issueId;
			this.allIssues = allIssues;
		}

		public static ServiceCommand allItems() {
			// When allIssues is true, neither startDownloading nor downloadIssues reads issueId.
			return new ServiceCommand(Integer.MIN_VALUE, true);
		}

		public static ServiceCommand forIssue(long issueId) {
			return new ServiceCommand(issueId, false);
		}
	}

	public class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// register client
				case 1:
					synchronized (clients) {
						clients.add(msg.replyTo);
					}
					break;
				// unregister client
				case 2:
					synchronized (clients) {
						clients.remove(msg.replyTo);
					}
					break;
				// start downloading the issue in arg1
				case 3:
					// msg.arg1 is an int, so the issue ids that can be sent this way are limited
					// to the int range.
					startDownloading(ServiceCommand.forIssue(msg.arg1), false);
					break;
				// cancel downloading the issue in arg1
				case 4:
					downloadIssues(ServiceCommand.forIssue(msg.arg1));
					break;
				default:
					// Unknown message codes fall through to the base Handler.
					super.handleMessage(msg);
			}
		}
	}
}
