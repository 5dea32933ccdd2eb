/*
 * Builds a vertical, clickable LinearLayout column one child at a time. Each add call creates an
 * image, text view or button, appends it below the previous child and returns the builder so calls
 * can be chained. The caller then reads the finished column from layout. Text color, accent color
 * and the text shadow setting are fixed at construction and shared by every child added later. All
 * children go through one layout-params helper, so each is centered horizontally with the given
 * top and bottom margins.
 */
package app.publications.flow

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.R
import app.article.util.ArticleUtils
import com.google.android.material.button.MaterialButton

class ViewBuilder @JvmOverloads constructor(
    private val context: Context,
    private val textColor: Int = Color.WHITE,
    private val accentColor: Int = ContextCompat.getColor(context, R.color.pressreader_main_green),
    private val hasShadow: Boolean = true
) {
  private val resources = context.resources
  /**
   * Being clickable, the column consumes touches instead of letting them fall through to views
   * behind it.
   */
  val layout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    isClickable = true
  }

  @JvmOverloads fun addImage(
      imageRes: Int,
      topMargin: Int,
      bottomMargin: Int,
      width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
      height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
  ): ViewBuilder {
    AppCompatImageView(context).apply {
      setImageResource(imageRes)
      layoutParams = this@ViewBuilder.createLayoutParams(width, height, topMargin, bottomMargin)
      layout.addView(this)
    }
    return this
  }

  @JvmOverloads fun addButton(
      textRes: Int,
      topMargin: Int,
      bottomMargin: Int,
      onClickListener: View.OnClickListener,
      width: Int = ArticleUtils.scaleToDensity(280),
      height: Int = ArticleUtils.scaleToDensity(52),
      id: Int = 0
  ): ViewBuilder {
    // The dimension is read as whole pixels and later applied with COMPLEX_UNIT_PX, so it is not
    // scaled twice.
    val defaultTextSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
    // Uses the borderless style with the accent color, whereas addMaterialButton uses the material
    // button style with the builder's text color.
    val brt = createButton(
        textRes,
        R.attr.borderlessButtonStyle,
        defaultTextSize,
        accentColor,
        topMargin,
        bottomMargin,
        width,
        height,
        id,
        onClickListener
    )
    layout.addView(brt)

    return this
  }

  @JvmOverloads fun addText(
      textRes: Any,
      topMargin: Int,
      bottomMargin: Int,
      textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
      typeface: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
      textColor: Int = Color.WHITE,
      gravity: Int = Gravity.CENTER_HORIZONTAL,
      width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
      height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
      id: Int = 0
  ): ViewBuilder {
    // A null typeface falls back to bold sans-serif. Because Color.WHITE is swapped for the
    // builder's color, a builder with black text turns a white request black.
    createTextView(
        textRes,
        textSize,
        typeface ?: Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
        // Color.WHITE stands for "use the builder's text color"
        if (textColor == Color.WHITE) this.textColor else textColor,
        gravity,
        topMargin,
        bottomMargin,
        width = width,
        height = height,
        id = id
    ).also { layout.addView(it) }

    return this
  }

  @JvmOverloads fun addLabel(
      textRes: Any,
      topMargin: Int,
      bottomMargin: Int,
      textColor: Int = Color.WHITE,
      gravity: Int = Gravity.CENTER_HORIZONTAL,
      startMargin: Int = ArticleUtils.scaleToDensity(8),
      endMargin: Int = ArticleUtils.scaleToDensity(8),
      maxWidth: Int = 0,
      width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
      height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
      textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
      id: Int = 0
  ): ViewBuilder {
    // A positive maxWidth turns the width into WRAP_CONTENT with that cap. For example, maxWidth
    // 200 gives a label that fits its text but stays within 200 px. With 0, the given width
    // applies and there is no cap. The Color.WHITE rule from addText holds here too.
    createTextView(
        textRes,
        textSize,
        Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL),
        if (textColor == Color.WHITE) this.textColor else textColor,
        gravity,
        topMargin,
        bottomMargin,
        startMargin,
        endMargin,
        maxWidth,
        if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
        height,
        id
    ).also { layout.addView(it) }

    return this
  }

  @JvmOverloads fun addMaterialButton(
      textRes: Int,
      topMargin: Int,
      bottomMargin: Int,
      onClickListener: View.OnClickListener,
      width: Int = ArticleUtils.scaleToDensity(280),
      height: Int = ArticleUtils.scaleToDensity(52),
      id: Int = 0
  ): ViewBuilder {
    val defaultTextSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
    val brt = createButton(
        textRes,
        R.attr.materialButtonStyle,
        defaultTextSize,
        textColor,
        topMargin,
        bottomMargin,
        width,
        height,
        id,
        onClickListener
    )
    layout.addView(brt)

    return this
  }

  /**
   * Generic so that both Int and String texts pass through. Start and end margins stay zero for
   * every caller except addLabel.
   */
  private fun <T> createTextView(
      textRes: T,
      textSize: Float,
      typeface: Typeface,
      textColor: Int,
      gravity: Int,
      topMargin: Int,
      bottomMargin: Int,
      marginStart: Int = 0,
      marginEnd: Int = 0,
      maxWidth: Int = 0,
      width: Int,
      height: Int,
      id: Int
  ): TextView = AppCompatTextView(context).apply {
    this.id = id
    setTextColor(textColor)
    // An Int is looked up as a string resource and a String is shown as is. Any other type leaves
    // the view with no text.
    when (textRes) {
      is Int -> setText(textRes)
      is String -> text = textRes
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    setTypeface(typeface)
    this.gravity = gravity
    // Only START or LEFT exactly gives start alignment. Any other gravity, including END or START
    // combined with a vertical flag, centers the text.
    textAlignment = if (gravity == Gravity.START || gravity == Gravity.LEFT) View.TEXT_ALIGNMENT_VIEW_START else View.TEXT_ALIGNMENT_CENTER
    layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, marginStart, marginEnd)

    if (maxWidth > 0) setMaxWidth(maxWidth)
    // Adds a 4 dp blur shifted 2 dp down in translucent black to every text view while hasShadow
    // is true.
    if (hasShadow) setShadowLayer(ArticleUtils.scaleToDensity(4).toFloat(), 0f, ArticleUtils.scaleToDensity(2).toFloat(), Color.argb(0x33, 0x00, 0x00, 0x0))
  }

  /**
   * Buttons get no shadow and no start or end margins, and styleRes is passed to MaterialButton as
   * its default style attribute.
   */
  private fun createButton(
      textRes: Int,
      styleRes: Int,
      textSize: Float,
      textColor: Int,
      topMargin: Int,
      bottomMargin: Int,
      width: Int,
      height: Int,
      id: Int,
      onClickListener: View.OnClickListener
  ): MaterialButton = MaterialButton(context, null, styleRes).apply {
    this.id = id
    setTextColor(textColor)
    setText(textRes)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    layoutParams = createLayoutParams(width, height, topMargin, bottomMargin)
    setOnClickListener(onClickListener)
  }

  private fun createLayoutParams(
      width: Int,
      height: Int,
      topMargin: Int,
      bottomMargin: Int,
      marginStart: Int = 0,
      marginEnd: Int = 0
  ): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
      width, height
  ).apply {
    this.topMargin = topMargin
    this.bottomMargin = bottomMargin
    // Start and end are written to the left and right margins, so they do not swap in
    // right-to-left layouts.
    this.leftMargin = marginStart
    this.rightMargin = marginEnd

    // This gravity places the child within the column and is separate from the text gravity set on
    // text views.
    gravity = Gravity.CENTER_HORIZONTAL
  }
}
