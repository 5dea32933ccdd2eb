package app.di.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.article.util.AccountState;

/**
 * The application singleton: one instance per process, holding the application context and the
 * shared services. It is created once by getInstance(Context), which the Application calls at
 * process start; everything else reads PressApp.instance.
 */
public class PressApp {

	/**
	 * Assigned only by getInstance(Context).
	 */
	@SuppressLint("StaticFieldLeak")
	public static PressApp instance;

	/**
	 * The application context; context is the same object.
	 */
	public final Context appContext;
	public final Context context;

	/**
	 * The application configuration.
	 */
	public final AccountState appConfig;

	protected PressApp(Context c) {
		Context app = c.getApplicationContext();
		appContext = app != null ? app : c;
		context = appContext;
		appConfig = new AccountState(appContext);
	}

	/**
	 * Creates the singleton on the first call; later calls return it and ignore the context.
	 */
	public static synchronized PressApp getInstance(Context context) {
		if (instance == null) {
			instance = new PressApp(context);
		}
		return instance;
	}

	public static PressApp getInstance() {
		return instance;
	}

	public static PressApp get() {
		return instance;
	}

	public final Context getAppContext() {
		return appContext;
	}

	public final AccountState getAccountState() {
		return appConfig;
	}

	public final AccountState getAppConfiguration() {
		return appConfig;
	}

	public final AccountState getConfiguration() {
		return appConfig;
	}

	public final AccountState getConfig() {
		return appConfig;
	}

	public final AccountState getAppConfig() {
		return appConfig;
	}

	/**
	 * Whatever hands out the application database.
	 */
	public interface NodeDataSource {
		SQLiteDatabase getDatabase();
	}
}
