package app.viewcontroller

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.R
import app.article.util.ArticleUtils.isNormalOrLarger as normalOrLarger
import app.article.util.ArticleUtils.scaleToDensity
import java.lang.ref.WeakReference

class PopupViewController(args: Bundle?) : app.viewcontroller.BaseDialogController(args), com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    /**
     * Null until the first onAttach creates the window, and set back to null in onDestroyView, so
     * one window is built for each view lifetime and reused across attaches.
     */
    @JvmField var popupWindow: PopupWindow? = null

    /**
     * Held weakly so the popup does not keep the anchor alive; if the anchor has been collected,
     * onAttach anchors to this controller's own view instead.
     */
    @JvmField var anchorView: WeakReference<View>? = null

    /**
     * Applied only in popup mode, and saved and restored through the instance state bundle.
     */
    var popupWidth = scaleToDensity(400)
    var popupHeight = scaleToDensity(400)

    lateinit var childRouter: com.bluelinelabs.conductor.Router
    lateinit var routerContainer: ViewGroup
    lateinit var popupContent: View
    private var childController: app.viewcontroller.BaseDialogController? = null

    override val currentController: app.viewcontroller.BaseDialogController?
        get() = childController

    /**
     * Only this constructor supplies a child; after a restore the child is taken from the child
     * router's backstack in onCreateView.
     */
    constructor(controller: app.viewcontroller.BaseDialogController) : this(null) {
        childController = controller
    }

    private fun isPopupMode(): Boolean = normalOrLarger()

    /** The drop-down window's name for popup mode: anchored to the anchor view, not full screen. */
    fun isAnchored(): Boolean = isPopupMode()

    /**
     * Returns a transparent full-size placeholder; the visible content lives in the PopupWindow
     * built in onAttach.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = View(container.context)
        v.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        v.setBackgroundColor(Color.TRANSPARENT)

        // Inflated with no parent because it becomes the PopupWindow's content view, not a child
        // of the controller container.
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, null, false)

        routerContainer = popupContent.findViewById<ViewGroup>(R.id.popup_viewcontroller_container)!!
        // Any click listener makes the container clickable, so taps on it are used up here.
        routerContainer.setOnClickListener(NoOpClickListener)

        childRouter = getChildRouter(routerContainer)
        // A restored router still holds its backstack while childController is null, so the child
        // is adopted from index 0 rather than set as a new root.
        if (childRouter.backstackSize > 0) {
            // Restored router: adopt the controller it already holds
            childController = childRouter.backstack[0].controller as app.viewcontroller.BaseDialogController
        } else {
            if (childController != null) {
                childRouter.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(childController!!))
            }
        }

        // Listens on the child's router so onChangeStarted can close the popup when the child
        // leaves.
        childController?.router?.let { childRouter ->
            childRouter.addChangeListener(this)
        }

        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // The dismiss listener is cleared first so that this dismiss does not call cancel().
        if (popupWindow != null)
            popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()

        popupWindow = null
        childController?.router?.removeChangeListener(this)

        hideKeyboard(view.windowToken)
    }

    override fun onAttach(view: View) {
        if (popupWindow == null) {
            popupWindow = PopupWindow(popupContent.context)

            val popupView = DropDownPopup(this, popupContent, popupContent.context)

            popupView.setContentView(popupContent)
            // Outside popup mode the window fills the screen.
            popupView.width = if (isPopupMode()) popupWidth else ViewGroup.LayoutParams.MATCH_PARENT
            popupView.height =
                if (isPopupMode()) popupHeight.takeIf { it != 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            popupView.isFocusable = true
            popupView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            popupWindow = popupView
        }

        // Shown below the anchor if it is still reachable, otherwise below the placeholder view.
        popupWindow?.showAsDropDown(anchorView?.get() ?: view)

        // Re-attached on every attach; any dismissal other than the one in onDestroyView cancels
        // this controller.
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                cancel()
            }
        })
    }

    override fun onChangeCompleted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?,
                                   isPush: Boolean, container: ViewGroup,
                                   handler: com.bluelinelabs.conductor.ControllerChangeHandler) {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        popupWidth = savedInstanceState.getInt("popupWidth")
        popupHeight = savedInstanceState.getInt("popupHeight")
    }

    override fun onChangeStarted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?,
                                 isPush: Boolean, container: ViewGroup,
                                 handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
        val controllerRouter = childController?.router
        val controllerCount = when {
            controllerRouter != null -> controllerRouter.backstackSize
            else -> 0
        }
        // Example: the child is popped as the last entry, so from is the child and the backstack
        // size is 0, and the popup stops listening and cancels itself.
        if (from == childController && controllerCount == 0) {
            childController?.router?.removeChangeListener(this)
            cancel()
        }
    }

    /**
     * Results reach only the hosted child, and nothing is delivered when there is no child.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        childController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {} // Intentionally empty: only consumes the click.
    }
}
