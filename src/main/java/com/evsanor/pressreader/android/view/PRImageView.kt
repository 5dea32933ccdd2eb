package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for covers: by default the picture fills the view's height (cropped at the sides);
 * with needFillVertically off it is fitted whole.
 */
class PRImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var needFillVertically: Boolean = true
        set(value) {
            field = value
            scaleType = if (value) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
        }

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
