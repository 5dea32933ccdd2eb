@file:JvmName("ResourceIdentifiers")

package app.utils.resources

import android.content.Context

/** The id of the app's resource of the given type ("string", "drawable", ...) and name, or 0. */
fun getIdentifier(context: Context, type: String, name: String): Int =
    context.resources.getIdentifier(name, type, context.packageName)
