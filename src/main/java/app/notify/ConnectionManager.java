/*
 * Keeps one cached SQLite handle, guarded by this object's lock. getDatabase opens it lazily
 * through a SQLiteOpenHelper, closeDatabase drops it outside transactions, and reset deletes the
 * file and installs a fresh helper. On a brand-new file the helper's onCreate runs createSchema,
 * which executes every table statement before any index statement. getDatabase is the method this
 * class provides for PressApp.NodeDataSource, and all of the methods here share the helper and
 * database fields.
 */
package app.notify;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.data.newspaper.CategoryTableSchema;
import app.data.newspaper.CountryTableSchema;
import app.data.newspaper.NewspaperCategoryDao;
import app.data.newspaper.NewspaperCountryDao;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperGroupDao;
import app.data.newspaper.NewspaperLatestDateSchema;
import app.data.newspaper.RecentOrderStore;
import app.data.newspaper.SupplementTableSchema;
import app.db.alsano.AlsaNoStatsTable;
import app.subscription.flow.db.BundleTableSchema;
import i.a.a.a.h1.library.db.MyLibraryStatsDbAdapter;
import app.di.providers.PressApp;

/**
 * Owns the application's SQLite database: opens it on first use, creates the schema the data
 * layer reads and writes, and can wipe it.
 */
public class ConnectionManager implements PressApp.NodeDataSource {

	/**
	 * The same name goes to the helper and to deleteDatabase, so reset removes exactly the file
	 * the helper opens.
	 */
	public static final String DATABASE_NAME = "reader.db";
	/**
	 * SQLiteOpenHelper calls onCreate for a file with no stored version, and onUpgrade only when
	 * the stored version is lower than this one.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Tables in creation order; each one has the columns its readers and writers name.
	 */
	public static final String[] CREATE_TABLES = {
		"CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display_name TEXT,"
			+ " client_name TEXT, url TEXT, application_url TEXT, user_name TEXT, activation_number TEXT,"
			+ " activation_type INTEGER, activation_id TEXT, online_view_url TEXT, logon_name TEXT,"
			+ " full_name TEXT, photo_url TEXT, account_number INTEGER, user_info TEXT)",
		"CREATE TABLE newspapers (service_id INTEGER, cid TEXT,"
			+ " title TEXT, parent_name TEXT, reading_allowed INTEGER, printing_allowed INTEGER,"
			+ " export_allowed INTEGER, enable_smart INTEGER, background_color TEXT, media TEXT,"
			+ " is_right_to_left INTEGER, rate INTEGER, supplement_name TEXT, schedule TEXT,"
			+ " subscribed INTEGER, country_iso_code TEXT, title_is_free INTEGER, title_is_favorite INTEGER,"
			+ " title_is_featured INTEGER, language TEXT, parent_cid TEXT, regional_parent_cid TEXT,"
			+ " regional_parent_name TEXT, is_language_supported INTEGER, language_iso TEXT,"
			+ " preview_width INTEGER, preview_height INTEGER, date_latest TEXT, date_activated TEXT,"
			+ " type INTEGER, layout_version INTEGER, expunge_version TEXT, radio_disabled INTEGER,"
			+ " issue_version INTEGER, featured_order_num INTEGER, alternative_name TEXT, slug TEXT,"
			+ " order_num INTEGER)",
		"CREATE TABLE newspapers_latest_date (service_id INTEGER, cid TEXT, date_latest TEXT,"
			+ " date_activated TEXT, preview_width INTEGER, preview_height INTEGER, layout_version INTEGER,"
			+ " expunge_version TEXT, radio_disabled INTEGER, issue_version INTEGER)",
		"CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER, newspaper_cid TEXT,"
			+ " category_name TEXT, newspaper_order INTEGER)",
		"CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER, newspaper_cid TEXT,"
			+ " country_iso_code TEXT)",
		"CREATE TABLE newspapers_to_bundles (service_id INTEGER, cid TEXT, bundle_id TEXT)",
		"CREATE TABLE newspaper_supplement (service_id INTEGER, cid TEXT, parent_cid TEXT)",
		"CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, cids TEXT, min_items INTEGER)",
		"CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, name TEXT,"
			+ " display_name TEXT, parent_name TEXT, slug TEXT, category_order INTEGER)",
		"CREATE TABLE countries (service_id INTEGER, iso_code TEXT, name TEXT, news_count INTEGER)",
		"CREATE TABLE bundles (id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, bundle_id TEXT)",
		"CREATE TABLE my_library_items (service_name TEXT, issue_id TEXT, title TEXT, parent_cid TEXT,"
			+ " parent_name TEXT, supplement_name TEXT, schedule TEXT, language TEXT, language_support TEXT,"
			+ " country TEXT, mylibrary_type INTEGER, state INTEGER, base_dir TEXT, download_date TEXT,"
			+ " expiration_date TEXT, message_id TEXT, message_date TEXT, sent_time TEXT, pages_count INTEGER,"
			+ " current_page_number INTEGER, width INTEGER, height INTEGER, background_color TEXT,"
			+ " layout_version INTEGER, expunge_version TEXT, enable_smart INTEGER, is_right_to_left INTEGER,"
			+ " is_opened INTEGER, is_tracked INTEGER, prevent_cleanup INTEGER, certificate TEXT,"
			+ " enc_type INTEGER, license_urls TEXT, advice TEXT, sound_disabled INTEGER,"
			+ " is_article_email_sharing_disabled INTEGER, is_article_printing_disabled INTEGER,"
			+ " is_bookmarks_restricted INTEGER, is_comments_disabled INTEGER, is_copy_article_disabled INTEGER,"
			+ " is_delicious_disabled INTEGER, is_diggit_disabled INTEGER, is_evernote_disabled INTEGER,"
			+ " is_facebook_disabled INTEGER, is_instapaper_disabled INTEGER, is_livejournal_disabled INTEGER,"
			+ " is_onenote_disabled INTEGER, is_page_printing_disabled INTEGER, is_pelridor_disabled INTEGER,"
			+ " is_translation_disabled INTEGER, is_twitter_disabled INTEGER, is_vote_disabled INTEGER,"
			+ " is_wordpress_disabled INTEGER)",
		"CREATE TABLE my_library_stats (issue_id TEXT, open_time TEXT, reported INTEGER)",
		"CREATE TABLE my_library_recent_orders (service_id INTEGER, CID TEXT, issue_date TEXT,"
			+ " width INTEGER, height INTEGER)",
		"CREATE TABLE pages (id INTEGER PRIMARY KEY AUTOINCREMENT, my_library_item_id INTEGER)",
		"CREATE TABLE offline_actions (action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER,"
			+ " action_type INTEGER, action_on_item TEXT, action_data TEXT)",
		"CREATE TABLE newspaper_radio (SERVICE_ID INTEGER, ISSUE_ID TEXT, current_article TEXT,"
			+ " current_section INTEGER, opened_articles TEXT)",
		"CREATE TABLE reading_map_sta (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, message TEXT)",
	};

	/**
	 * Index statements that the table classes declare.
	 */
	public static final String[][] CREATE_INDEXES = {
		NewspaperDao.indexStatements,
		NewspaperLatestDateSchema.CREATE_INDEXES,
		NewspaperCategoryDao.CREATE_INDEXES,
		NewspaperCountryDao.CREATE_INDEXES,
		BundleTableSchema.CREATE_INDEXES,
		SupplementTableSchema.CREATE_INDEXES,
		NewspaperGroupDao.CREATE_INDEXES,
		CategoryTableSchema.CREATE_INDEXES,
		CountryTableSchema.CREATE_INDEXES,
		MyLibraryStatsDbAdapter.indexStatements,
		RecentOrderStore.indexSql,
		AlsaNoStatsTable.indexStatements,
	};

	/**
	 * Used to build each Helper and to delete the database file in reset.
	 */
	public final Context context;
	public final UserPreferences preferences;
	public final DeviceIdentity deviceIdentity;

	/**
	 * Not final, because reset replaces it after deleting the file.
	 */
	public SQLiteOpenHelper helper;
	/**
	 * The cached handle; null before the first getDatabase, after closeDatabase or reset, and
	 * after a failed open.
	 */
	public SQLiteDatabase database;

	public ConnectionManager(Context context, UserPreferences preferences, DeviceIdentity deviceIdentity) {
		this.context = context;
		this.preferences = preferences;
		this.deviceIdentity = deviceIdentity;
		// Creating the helper touches no disk, so nothing is opened or created until getDatabase
		// is called.
		this.helper = new Helper(context);
	}

	/**
	 * Opens the database on first use and keeps it open; null when it cannot be opened.
	 */
	@Override
	public synchronized SQLiteDatabase getDatabase() {
		// A handle that was closed elsewhere also counts as missing and is opened again.
		if (database == null || !database.isOpen()) {
			try {
				// On a file that does not exist yet, this creates it and runs Helper.onCreate
				// before it returns.
				database = helper.getWritableDatabase();
			} catch (Exception e) {
				// The failure is only printed. The method returns null, and the next call tries to
				// open the database again.
				e.printStackTrace();
				database = null;
			}
		}
		return database;
	}

	/**
	 * Closes the database; the next getDatabase opens it again. A database inside a transaction
	 * stays open, since its owner still ends that transaction.
	 */
	public synchronized void closeDatabase() {
		// A transaction that is still in progress keeps the handle, and the call then does
		// nothing.
		if (database != null && database.isOpen() && !database.inTransaction()) {
			// Closing the helper closes the database it handed out, so only the field needs
			// clearing here.
			helper.close();
			database = null;
		}
	}

	/**
	 * Deletes the database file; the next getDatabase creates an empty schema.
	 */
	public synchronized void reset() {
		// Unlike closeDatabase, this closes the database even while a transaction is in progress.
		helper.close();
		database = null;
		// Deleting the database only after it is closed ensures no open handle still points at the
		// removed file.
		context.deleteDatabase(DATABASE_NAME);
		// The next getDatabase opens a new, versionless file through this helper, which triggers
		// onCreate and so rebuilds the schema.
		helper = new Helper(context);
	}

	/**
	 * Only Helper.onCreate calls this, so it runs once for each new file.
	 */
	static void createSchema(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
		// Index statements come second because CREATE INDEX fails on a table that does not exist
		// yet.
		for (String[] statements : CREATE_INDEXES) {
			// SQLiteOpenHelper runs onCreate inside a transaction. A statement that throws here
			// rolls back the whole schema, and getDatabase then returns null.
			for (String sql : statements) {
				db.execSQL(sql);
			}
		}
	}

	static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createSchema(db);
		}

		/**
		 * As long as DATABASE_VERSION stays at 1, the stored version is never lower, so this
		 * method is not called.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
