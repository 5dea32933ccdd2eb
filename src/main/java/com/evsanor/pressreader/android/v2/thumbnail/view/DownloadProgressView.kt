/*
 * Shows a download state icon and progress bar for one item, driven by the state stream of a bound
 * DownloadProgressVM. bind() sets the model and click handler, and subscribes at once if the view
 * is already attached; otherwise onAttachedToWindow subscribes, and onDetachedFromWindow drops the
 * subscription. Each emission, handled on the main thread, resizes the icon, picks its drawable
 * and sets its tint.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.core.ScreenNavigator as PageController
import app.library.item.LibraryItem
import app.article.util.scaleToDensity as px
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState as StateEnum
import app.autodownload.DownloadProgressVM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Holds only the current model's subscription; cleared on detach and on rebind so an old model
     * cannot update this view.
     */
    val subscription = CompositeDisposable()

    var model: DownloadProgressVM? = null
    /**
     * Tint for every icon except an unlocked Ready one; read through the getter on each emission,
     * so a change shows on the next state.
     */
    @ColorRes var buttonColor: Int = R.color.white
    private val state: ImageView
    private val progress: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progress = findViewById(R.id.item_download_progress)!!
        state = findViewById(R.id.item_state)!!
    }

    private fun subscribe() {
        // Does nothing until a model is bound; bind() subscribes itself when the view is already
        // attached.
        model?.let {
            subscription.add(it.state
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state ->
                        model?.apply {
                            val isDownloading = state.downloadState == StateEnum.Downloading
                            this@DownloadProgressView.progress.visibility = if (isDownloading) View.VISIBLE else View.GONE
                            // The small size is used only while Downloading, when the progress bar
                            // is visible too.
                            val sizePx = if (isDownloading) iconSizeSmall else iconSizeLarge
                            with(this@DownloadProgressView.state) {
                                layoutParams = layoutParams.apply {
                                    width = sizePx
                                    height = sizePx
                                }

                                val article = article
                                // A locked LibraryItem shows the lock icon whatever its download
                                // state.
                                if (article is LibraryItem && article.isLocked) {
                                    setImageResource(R.drawable.ic_lock_filled_24dp)
                                } else {
                                    when (state.downloadState) {
                                        StateEnum.Ready -> setImageResource(R.drawable.ic_check_filled)
                                        StateEnum.Outdated -> setImageResource(R.drawable.ic_download_cloud)
                                        StateEnum.Downloading -> {
                                            setImageResource(R.drawable.ic_stop_white_24dp)
                                            // The percentage comes from the model's own progress
                                            // property, not from the emitted state.
                                            this@DownloadProgressView.progress.progress = this@apply.progress
                                        }
                                        else -> setImageResource(R.drawable.ic_download)
                                    }
                                }

                                val ready = StateEnum.Ready
                                // Green tint only for Ready and not locked; Ready but locked shows
                                // the lock with the buttonColor tint.
                                val condition = if ((state.downloadState == ready) and article.let { it is LibraryItem && it.isLocked }.not()) {
                                    buttonPressedColorFilter
                                } else {
                                    buttonColorFilter
                                }
                                colorFilter = condition
                            }
                        }
                    })
        }
    }

    /**
     * Builds a new filter on every read, so the current buttonColor is always used.
     */
    private val buttonColorFilter: ColorFilter
        get() = PorterDuffColorFilter(ContextCompat.getColor(context, buttonColor), (PorterDuff.Mode.SRC_IN))

    private val buttonPressedColorFilter: ColorFilter
        get() = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes without closing the container, so a later attach can subscribe again.
        subscription.clear()
    }

    fun bind(model: DownloadProgressVM) {
        // Dropping the old subscription before switching models keeps the previous model from
        // touching this view after rebinding.
        this.model = null
        subscription.clear()
        this.model = model
        state.setOnClickListener {
            val vm = this.model
            if (vm != null) {
                PageController.activityFromContext(context)?.let {
                    // Does nothing if no activity can be found from the context; otherwise passes
                    // the model's latest state value.
                    vm.readerController(it, vm.state.value!!)
                }
            }
        }

        // When not yet attached, the subscription starts in onAttachedToWindow instead.
        if (ViewCompat.isAttachedToWindow(this)) {
            subscribe()
        }
    }

    companion object {
        /**
         * Pixel sizes for the state icon, computed once when the companion is initialized.
         */
        val iconSizeSmall = 16.px
        val iconSizeLarge = 24.px
    }
}
