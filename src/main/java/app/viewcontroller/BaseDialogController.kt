/*
 * Base for Conductor controllers that carries a request code in its args, stores a result code and
 * intent, pops itself, and after destruction posts that result to the hosting ConductorActivity.
 * Subclasses build their view through the two-argument onCreateView and get onViewCreated right
 * after it. Rx subscriptions are cleared when the view is destroyed, and the ViewModelStore is
 * cleared on destroy. It also manages one progress dialog, alert dialogs, the soft keyboard and
 * string lookups that return null once no activity is attached.
 */
package app.viewcontroller

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelStore
import app.core.SleepTimerActivity as BaseActivity
import app.core.ScreenNavigator as PageController
import app.R
import app.di.providers.PressApp as ServiceLocator
import app.navigation.ConductorActivity
import app.utils.extensions.lazySync
import app.viewcontroller.ControllerLifecycleOwner as ControllerViewLifecycleOwner
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.archlifecycle.LifecycleController
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogController : LifecycleController {

    constructor() : this(null)
    constructor(args: Bundle?) : super(args)

    /**
     * The arguments as a field, for subclasses that read args directly; the same Bundle as getArgs().
     */
    @JvmField
    protected val args: Bundle = super.getArgs()

    /** The same Bundle under the name other subclasses read. */
    @JvmField
    protected val arguments: Bundle = super.getArgs()

    open val title: String?
        get() = null

    /**
     * Holds at most one dialog: showProgressDialog hides the previous one before storing the new
     * one, and hideProgressDialog dismisses it and sets this back to null.
     */
    private var progressDialog: Dialog? = null

    val subscription = CompositeDisposable()

    protected val viewModelStore = ViewModelStore()

    /**
     * Built on first access, so a controller that never reads viewLifecycleOwner never creates
     * one.
     */
    private val viewLifecycleOwnerLazy = lazySync { ControllerViewLifecycleOwner(this) }
    val viewLifecycleOwner: ControllerViewLifecycleOwner<BaseDialogController>
        get() = viewLifecycleOwnerLazy.value

    /**
     * Stays 0 unless a result is set, and 0 is also the code cancel() uses.
     */
    protected var resultCode = 0
    private var resultIntent: Intent? = null

    /** The result intent under the name subclasses set before popping themselves. */
    protected var resultData: Intent?
        get() = resultIntent
        set(value) {
            resultIntent = value
        }

    /**
     * Kept across instance-state save and restore; when set, finishWithTargetController looks up
     * the controller with this instance id in the main router before falling back to
     * targetController.
     */
    private var customTargetInstanceId: String? = null

    val activityAsMain: ConductorActivity?
        get() = activity as ConductorActivity?

    val activityAsBase: BaseActivity?
        get() = activity as BaseActivity?

    val isFinishing: Boolean
        get() = activity?.isFinishing != false

    open val currentController: BaseDialogController?
        get() = this

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        customTargetInstanceId = savedInstanceState.getString("customTargetInstanceId")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("customTargetInstanceId", customTargetInstanceId)
    }

    /**
     * Bridges Conductor's three-argument callback to the subclass's two-argument version and
     * ignores savedViewState.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        onCreateView(inflater, container).also { onViewCreated(it) }

    /** Runs right after onCreateView built the view. */
    open fun onViewCreated(view: View) {}

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

    override fun onDestroyView(view: View) {
        // clear() rather than dispose(), so the same CompositeDisposable still accepts
        // subscriptions when the view is created again.
        subscription.clear()
    }

    override fun onDestroy() {
        // Captured before posting, so the posted block uses the activity found at destroy time.
        val activity = activity

        viewModelStore.clear()

        // Hand the stored result to the hosting activity once the current frame has finished
        activity?.window?.decorView?.post {
            val requestCode = requestCode
            // -1 is the default when args have no "requestForResult", meaning no caller waits for
            // a result. For example, with requestForResult 5 and setResult(1, intent), the
            // activity receives onControllerResult(5, 1, intent).
            if (requestCode != -1) {
                if (activity is ConductorActivity) {
                    activity.onControllerResult(requestCode, resultCode, resultIntent)
                }
            }
        }
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    fun setKeyboardVisible(show: Boolean) {
        // Does nothing while the controller has no view.
        if (view != null && view!!.context != null) {
            val imm = view!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show) {
                // Showing toggles the soft input, while hiding uses the window token of this
                // controller's view.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            } else {
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            }
        }
    }

    fun hideKeyboard(token: IBinder?) {
        // A null token does nothing.
        if (token != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(token, 0)
        }
    }

    open fun onConfigurationChanged(newConfig: Configuration?) {}

    fun getString(resId: Int): String? {
        return activity?.getString(resId)
    }

    fun getViewHeightSafe(resId: Int): Int {
        // Returns 0 when there is no view or no child with that id.
        return view?.findViewById<View>(resId)?.height ?: 0
    }

    /**
     * Returns null and shows nothing when no activity is attached.
     */
    open fun showProgressDialog(cancelListener: DialogInterface.OnCancelListener?): Dialog? {
        var dialog: ProgressDialog? = null
        val activity = activity
        if (activity != null) {
            val message = activity.getString(R.string.dlg_processing)
            hideProgressDialog()
            dialog = ServiceLocator.getInstance().dialogHelper.createProgressDialog(activity, "", message, false, true, null)
            dialog!!.setCanceledOnTouchOutside(false)
            // Cancel events go through a CancelForwarder built with this controller and the
            // caller's listener.
            dialog.setOnCancelListener(CancelForwarder(this, cancelListener))
            progressDialog = dialog
            dialog.show()
        }

        return dialog
    }


    fun showAlertDialog(title: String, message: String, runnable: Runnable?) {
        // Skipped when the activity is finishing or absent, or when the controller has no view.
        if (!isFinishing) {
            val context = view?.context
            if (context != null) {
                val alert = AlertDialog.Builder(context)
                alert.setTitle(title)
                alert.setMessage(message)
                // Not cancelable, so only the OK button closes it, and that button's listener then
                // runs the runnable.
                alert.setCancelable(false)
                alert.setPositiveButton(getString(R.string.btn_ok), DismissClickListener(runnable))
                alert.show()
            }
        }
    }

    /**
     * Dismisses the dialog first and then runs the optional runnable.
     */
    class DismissClickListener(private val runnable: Runnable?) :
        DialogInterface.OnClickListener {

        companion object {
            /** Only dismisses. */
            @JvmField
            val INSTANCE = DismissClickListener(null)
        }
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            if (runnable != null) {
                runnable.run()
            }
        }
    }

    fun showErrorAlertDialog(resId: Int) {
        // Throws if no activity is attached, because getString then returns null.
        val msg = getString(resId)!!
        showErrorAlertDialog(msg)
    }

    fun showErrorAlertDialog(message: String) {
        showAlertDialog(getString(R.string.error_dialog_title)!!, message, null)
    }

    open fun onBecomeTopVisible() {}

    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    /**
     * Pops this controller; the stored code and intent reach the activity only later, from
     * onDestroy.
     */
    fun setResult(code: Int, intent: Intent?) {
        resultCode = code
        resultIntent = intent
        router.popController(this)
    }

    open val initialArg: Any?
        get() = args

    fun cancel() {
        // Same as setResult(0, null).
        setResult(0, null)
    }

    /**
     * Offers the result to the target controller when it implements ActivityResultHandler. If the
     * handler returns true, this method returns true and does not pop this controller. Otherwise,
     * or when there is no handler, it stores the result, pops, and returns false.
     */
    fun finishWithTargetController(code: Int, intent: Intent? = null): Boolean {
        var result = false
        var controller: BaseDialogController? = null
        if (customTargetInstanceId != null) {
            controller = mainRouter?.getControllerWithInstanceId(customTargetInstanceId!!) as? BaseDialogController
        }
        if (controller == null) {
            // Fallback when no custom instance id is set or no controller has that id.
            controller = targetController as? BaseDialogController
        }
        if (controller is ActivityResultHandler) {
            result = (controller as ActivityResultHandler).onActivityResult(
                this,
                code,
                intent
            )
            if (!result) {
                resultCode = code
                resultIntent = intent
                router.popController(this)
            }
        } else {
            resultCode = code
            this.resultIntent = intent
            router.popController(this)
        }

        return result
    }

    fun getString(id: Int, vararg formatArgs: Any): String? {
        return activity?.getString(id, *formatArgs)
    }

    val pageController: PageController
        get() = ServiceLocator.getInstance().pageController

    fun getHeightPaddingsSafe(id: Int): Int {
        // Sum of the view's top and bottom padding, or 0 when the view is not found.
        var result = 0
        val view = view?.findViewById<View>(id)
        if (view != null) {
            result += view.paddingTop + view.paddingBottom
        }

        return result
    }

    /**
     * Router resolved from the activity, which is null when none is attached;
     * finishWithTargetController searches it for the custom target.
     */
    val mainRouter: Router?
        get() = PageController.getRouterFromContext(activity)

    /**
     * Router that PageController reports as current for the activity.
     */
    val dialogRouter: Router?
        get() = PageController.getCurrentRouter(activity)
}
