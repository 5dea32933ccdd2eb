/*
 * Renders one issue thumbnail with an optional corner ribbon and a control panel holding a title,
 * a date and a download progress view, all driven by a ThumbnailViewVM. The constructor inflates
 * the layout and then calls applyAfterInflate to record whether the image has a fixed size. Each
 * bind call first runs clear, then loads the bitmap through the session manager's bitmap request.
 * It then sets up the ribbon and lays out the panel from the boolean flags. The image view's tag
 * holds the hash of the URL being loaded, and an async result is applied only while that tag still
 * matches.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.article.util.resolveSessionManager
import app.article.util.scaleToDensity
import app.autodownload.ThumbnailViewVM
import app.onboarding.WatermarkDrawable
import app.resources2.DimenRes
import app.resources2.DrawableIds
import app.resources2.LayoutRes
import app.resources2.StringResources
import app.resources2.ViewIds
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos

open class ThumbnailView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs)
{
    /**
     * logoDrawable is a single instance shared by every ThumbnailView and is shown as the
     * placeholder while a bitmap loads.
     */
    companion object {
        @JvmStatic
        val logoDrawable = WatermarkDrawable()

        /**
         * Gives the panel height without an instance: the top margin plus either the title-only
         * height or the full bar height.
         */
        fun getControlPanelHeight(context: Context, titleOnly: Boolean): Int {
            return context.resources.getDimensionPixelOffset(DimenRes.thumbnail_control_bar_top_margin) +
                    context.resources.getDimensionPixelOffset(
                        if (titleOnly) DimenRes.thumbnail_control_bar_title_only_height
                        else DimenRes.thumbnail_control_bar_height)
        }
    }

    open val layoutId get() = LayoutRes.thumbnail_view

    /**
     * This is declared before init, so its false initializer runs first and the value set by
     * applyAfterInflate during init is kept.
     */
    var thumbnailSizeExplicit = false
    /**
     * These display flags are read only inside bind, so a change takes effect at the next bind
     * call.
     */
    var monthYearDateFormat = false
    var showSingleLineTitle = false
    var replaceTitleWithDate = false
    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true

    /**
     * layoutId and applyAfterInflate are open and run during superclass construction, so overrides
     * must not depend on subclass state that is not yet initialized.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        applyAfterInflate()
    }

    open fun bind(model: ThumbnailViewVM) {
        // clear resets the image, its tag and the progress view before anything new is bound.
        clear()
        bindThumbnail(model)
        bindRibbon(model)

        findViewById<LinearLayout>(ViewIds.control_panel)!!.isVisible = showControlPanel
        if (showControlPanel) {

            findViewById<LinearLayout>(ViewIds.control_panel)!!.apply {
                // The title-only height applies only when the title is the sole item. For example,
                // showTitle true with showDate, showDownload and replaceTitleWithDate all false
                // gives the shorter bar.
                layoutParams.height = this@ThumbnailView.context.resources.getDimensionPixelOffset(
                    if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate) DimenRes.thumbnail_control_bar_title_only_height
                    else DimenRes.thumbnail_control_bar_height)
            }

            findViewById<LinearLayout>(ViewIds.text_container)!!.apply {
                (layoutParams as LinearLayout.LayoutParams).apply {

                    // With showTitle false, showDate true and replaceTitleWithDate true, the title
                    // view shows the date and the date view is hidden.
                    val showAnyTitle = showTitle || (showDate && replaceTitleWithDate)
                    val showActualDate = showDate && !replaceTitleWithDate

                    findViewById<TextView>(ViewIds.title)!!.isVisible = showAnyTitle
                    findViewById<TextView>(ViewIds.date)!!.isVisible = showActualDate

                    if (showAnyTitle) {
                        // When both a title and a date-as-title are enabled, the date wins.
                        if (showDate && replaceTitleWithDate) findViewById<TextView>(ViewIds.title)!!.text = model.formatIssueDate(monthYearDateFormat)
                        else if (showTitle) findViewById<TextView>(ViewIds.title)!!.text = model.title
                        findViewById<TextView>(ViewIds.title)!!.maxLines = if (showSingleLineTitle) 1 else 2
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    } else {
                        // Without any title line, the text container gets a fixed date-only height
                        // instead of wrapping.
                        height = resources.getDimensionPixelOffset(DimenRes.thumbnail_date_only_text_height)
                    }

                    if (showActualDate) findViewById<TextView>(ViewIds.date)!!.text = model.formatIssueDate(monthYearDateFormat)
                }
            }

            findViewById<DownloadProgressView>(ViewIds.download_progress)!!.isVisible = showDownload
            if (showDownload) findViewById<DownloadProgressView>(ViewIds.download_progress)!!.bind(model.buildDownloadProgressVM())
        }

        // Each bind replaces the click listener, so clicks always reach the most recently bound
        // model.
        setOnClickListener { model.handleClick(context) }
    }

    fun bindRibbon(model: ThumbnailViewVM) {
        val ribbonType = model.ribbonType
        val applyRibbon = ribbonType != ThumbnailViewVM.RibbonType.None
        findViewById<TextView>(ViewIds.ribbon)!!.isVisible = applyRibbon
        if (applyRibbon) setupRibbon(ribbonType)
    }

    fun bindThumbnail(model: ThumbnailViewVM) {
        val thumbnailUrl = model.buildThumbnailUrl()
        val urlHash = thumbnailUrl.hashCode()
        // The load is attempted only when the page width and height are valid target dimensions;
        // otherwise the image stays as clear left it.
        val defaultSize = Util.isValidDimensions(model.pageWidth, model.pageHeight)

        // The tag holds the hash of the bound image so the same thumbnail is not reloaded
        if (findViewById<ImageView>(ViewIds.thumbnail)!!.tag != urlHash && defaultSize) {

            findViewById<ImageView>(ViewIds.thumbnail)!!.apply {
                // The tag is set before the request starts so that the callback can tell whether
                // this view still wants this URL.
                tag = urlHash

                // Without an explicit size, the view takes the page size while loading and
                // switches to wrap_content once the bitmap arrives.
                if (!thumbnailSizeExplicit) {
                    layoutParams.width = model.pageWidth
                    layoutParams.height = model.pageHeight
                }
                setBackgroundResource(DrawableIds.publications_placholder)
                setImageDrawable(logoDrawable)

                this@ThumbnailView.context.resolveSessionManager().asBitmap()
                    .load(thumbnailUrl)
                    .transform(ThumbnailTransformation(model, thumbnailUrl))
                    .into(object: CustomTarget<Bitmap>(model.pageWidth, model.pageHeight) {
                        override fun onLoadCleared(placeholder: Drawable?) {}
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // If the view was cleared (tag 0) or rebound to another URL meanwhile,
                            // the late bitmap is dropped.
                            if (this@apply.tag == urlHash) {
                                if (!thumbnailSizeExplicit) {
                                    this@apply.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    this@apply.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                setImageBitmap(resource)
                            }
                        }
                    })
            }
        }
    }

    protected open fun setupRibbon(ribbonType: ThumbnailViewVM.RibbonType) {
        findViewById<TextView>(ViewIds.ribbon)!!.apply {

            // Rotates the ribbon by 45 degrees across the corner of the thumbnail
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Inside this block, width and height resolve to the layout params' values, not to
                // the view's measured size. With width 100 and height 20, targetX is about -70.7 +
                // 14.1 + the density-scaled 5, and targetY is -20.
                val cos45 = cos(Math.toRadians(45.0))
                val targetX = -width * cos45 + height * cos45 + 5.scaleToDensity
                val targetY = -height

                translationX = targetX.toFloat()
                translationY = targetY.toFloat()
                // The pivot at the top-left corner makes the 45-degree rotation swing the ribbon
                // across the thumbnail's corner.
                pivotY = 0F
                pivotX = 0F
                rotation = 45F

                // None falls to the empty string, though bindRibbon already hides the ribbon in
                // that case.
                text = when(ribbonType) {
                    ThumbnailViewVM.RibbonType.Free -> resources.getString(StringResources.ribbon_free)
                    ThumbnailViewVM.RibbonType.SampleIssue -> resources.getString(StringResources.ribbon_sample)
                    ThumbnailViewVM.RibbonType.New -> resources.getString(StringResources.ribbon_new)
                    else -> ""
                }
            }

        }
    }

    open fun clear() {
        findViewById<ImageView>(ViewIds.thumbnail)!!.apply {
            // Resetting the tag to 0 makes a pending load for the old URL fail the tag check in
            // onResourceReady.
            tag = 0
            setBackgroundResource(0)
            setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(ViewIds.download_progress)!!.apply {
            // This detaches the progress view from the previous model before a new one may be
            // bound.
            model = null
            subscription.clear()
        }
    }

    /** Looks a child view up by id; subclasses may cache the lookups. */
    open fun findCachedViewById(resId: Int): View? = findViewById(resId)

    protected open fun applyAfterInflate() {
        // The size counts as explicit only when both dimensions are something other than
        // WRAP_CONTENT, so width 120dp with wrap_content height gives false. MATCH_PARENT counts
        // as explicit.
        thumbnailSizeExplicit = findViewById<ImageView>(ViewIds.thumbnail)!!.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                findViewById<ImageView>(ViewIds.thumbnail)!!.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * The transformation's identity depends only on res, the thumbnail URL. equals, hashCode and
     * the disk cache key all use res, so two instances for the same URL share cache entries
     * whatever their model.
     */
    class ThumbnailTransformation(private val model: ThumbnailViewVM,
        private val res: Any): BitmapTransformation() {

        private val transformationId = "ThumbnailTransformation"
        private val keyBytes = transformationId.toByteArray(Key.CHARSET)

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(keyBytes)
            // This appends the four bytes of res.hashCode(), written big-endian by ByteBuffer's
            // default order, after the fixed id bytes.
            messageDigest.update(ByteBuffer.allocate(4).putInt(res.hashCode()).array());
        }

        override fun equals(other: Any?): Boolean {
            return if (other is ThumbnailTransformation) other.res == res
            else false
        }

        override fun hashCode(): Int {
            return transformationId.hashCode() + res.hashCode()
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The pool and output sizes are ignored, and the result is whatever model.adjustBitmap
            // returns for the decoded bitmap.
            return model.adjustBitmap(toTransform)
        }
    }
}
