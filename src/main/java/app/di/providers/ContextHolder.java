package app.di.providers;

import android.content.Context;

/**
 * Context holder for Context injection
 */
public class ContextHolder {
	
	/**
	 * Final, so every provider built from this holder sees the same context.
	 */
	public final Context context;
	
	public ContextHolder(Context context) {
		this.context = context;
	}
	
}
