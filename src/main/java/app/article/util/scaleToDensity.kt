@file:JvmName("ViewSizes")

package app.article.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The Glide request manager of this context's activity or application. */
fun Context.resolveSessionManager(): RequestManager = Glide.with(this)

/** This many dp in pixels at the screen's density (ArticleUtils.scaleToDensity). */
val Int.scaleToDensity: Int
    get() = ArticleUtils.scaleToDensity(this)
