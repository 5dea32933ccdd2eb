/*
 * Builds a dialog controller from the onboarding_finished_banner layout and computes its size. The
 * "got it" button and the toolbar close icon both dismiss it through back navigation.
 * updateDialogSize reads mToolbar, so it relies on onCreateView having run first.
 */
package app.banners.onboarding

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.article.util.ArticleUtils
import app.common.R
import app.viewcontroller.BaseViewController
import app.viewcontroller.DialogChildController

class OnBoardingFinishedDialog : BaseViewController, DialogChildController {

    lateinit var mToolbar: Toolbar

    constructor(arguments: Bundle?) : super(arguments)

    constructor(bannerScreen: String) : super(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(app.R.layout.onboarding_finished_banner, container, false)
        view.findViewById<Button>(app.R.id.got_it_button)
            ?.setOnClickListener { activity?.onBackPressed() }
        // Must be assigned here before updateDialogSize runs, because that method reads
        // mToolbar.height and lateinit would throw if it were unset.
        mToolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        mToolbar.setNavigationOnClickListener(BackClickListener(this))
        ArticleUtils.resetDialogLayout(this)
        return view
    }

    /**
     * When the view is null, outSize is left unchanged. Otherwise the width comes from a dimension
     * resource. The height is center layout plus toolbar plus button plus scaleToDensity(150); for
     * example 400 + 56 + 48 plus the scaled 150. maxHeight is not consulted.
     */
    override fun updateDialogSize(maxHeight: Int, outSize: Point) {
        val dialogView = view
        if (dialogView != null) {
            outSize.x = dialogView.resources.getDimensionPixelOffset(app.R.dimen.onboarding_finished_dialog_width)
            val height =
                (dialogView.findViewById<View>(R.id.centerLinearLayout) as ViewGroup).height
            outSize.y = height + mToolbar.height + dialogView.findViewById<View>(R.id.got_it_button)!!.height + ArticleUtils.scaleToDensity(150)
        }
    }
}
