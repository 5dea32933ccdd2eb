package app.helper;

import android.content.Context;

/**
 * Holds the application context for the services that are built from it.
 */
public class ContextHelper {
	public final Context context;

	public ContextHelper(Context context) {
		this.context = context;
	}
}
