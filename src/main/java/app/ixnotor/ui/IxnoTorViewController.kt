/*
 * Hosts a dialog screen that lists subscriptions from IxnoTorVM. onCreateView first creates the
 * view model from the controller's args and connects its error, progress and data streams to
 * observers. It then inflates the layout, sets up the toolbar, status view and list, and routes
 * row taps back to this controller. showUnsubscribeDialog shows a yes/no dialog for one
 * subscription.
 */
package app.ixnotor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.adapter.IxnoTorAdapter
import app.ixnotor.model.IxnoTorSubscription
import app.ixnotor.viewmodel.IxnoTorVM
import app.core.LayoutRes
import app.core.ResourceIds2
import app.core.StringResourceIds
import app.core.StyleRes
import app.viewcontroller.BaseDialogController
import com.evsanor.pressreader.android.view.LoadingStatusView

class IxnoTorViewController(initialArg: Bundle?) : BaseDialogController(initialArg) {

  lateinit var viewModel: IxnoTorVM

  private var toolbar: Toolbar? = null

  @JvmField internal var list: RecyclerView? = null

  @JvmField internal var statusView: LoadingStatusView? = null

  override val title get() = getString(StringResourceIds.pref_ixnotor)

  /**
   * Reads hideToolbar from args, defaulting to false so the toolbar shows. It must run after
   * toolbar is assigned, or the null toolbar leaves visibility untouched.
   */
  private fun updateToolbarVisibility() {
    val hideToolbar = args.getBoolean("hideToolbar", false)
    toolbar?.visibility = if (hideToolbar) View.GONE else View.VISIBLE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
    // Throws if the controller is not attached to an activity.
    val application = activity?.application!!
    // The factory ignores modelClass and always builds IxnoTorVM from this controller's
    // initialArg, kept in this controller's viewModelStore.
    viewModel = ViewModelProvider(
      viewModelStore, object : AndroidViewModelFactory(application) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
          return IxnoTorVM(application, args) as T
        }
      }
    )[IxnoTorVM::class.java]
    val context = container.context

    // The error observer is bound to the controller rather than the view, so clearing it first
    // keeps a single error observer when the view is created again.
    viewModel.error.removeObservers(this)
    viewModel.error.observe(this, ErrorObserver(this))
    // The progress and data observers use the view lifecycle, so they are dropped when the view is
    // destroyed.
    viewModel.isProgressDialogVisible.observe(viewLifecycleOwner, ProgressObserver(this))

    // Joins the title and the summary on two lines and hands the result to SubscriptionsObserver.
    val noSubscription = "${context.getString(StringResourceIds.subscriptions_no_subscriptions_title)}\n${context.getString(StringResourceIds.subscriptions_no_subscriptions_title_summary)}"

    viewModel.data.observe(viewLifecycleOwner, SubscriptionsObserver(this, noSubscription))

    val view = inflater.inflate(LayoutRes.ixnotor, container, false)

    view.findViewById<Toolbar?>(ResourceIds2.toolbar)?.apply {
      // The same listener class serves both buttons, told apart by 0 here and by 1 for the status
      // view's button.
      setNavigationOnClickListener(ToolbarClickListener(0, this@IxnoTorViewController))
    }

    this.apply {
      list = view.findViewById<RecyclerView?>(ResourceIds2.ixnotor_list)
      this.toolbar = view.findViewById<Toolbar>(ResourceIds2.toolbar)
      updateToolbarVisibility()

      val loadingStatusView = view.findViewById<LoadingStatusView>(ResourceIds2.ixnotor_status_view)
      statusView = loadingStatusView
      loadingStatusView?.button?.apply {
        setOnClickListener(ToolbarClickListener(1, this@IxnoTorViewController))
      }

      list?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
      // Row taps reach a CancelSubscriptionListener bound to this controller.
      list?.adapter = IxnoTorAdapter().apply {
        listener = CancelSubscriptionListener(this@IxnoTorViewController)
      }
    }

    return view
  }

  override fun onDestroyView(view: View) {
    // Drops the view references so the controller keeps no hold on the destroyed views.
    super.onDestroyView(view)
    list = null
    statusView = null
  }

  companion object {

    @JvmStatic fun showUnsubscribeDialog(
      controller: IxnoTorViewController,
      subscription: IxnoTorSubscription
    ) {
      // Throws if the controller is detached. Yes goes to RetryClickListener with the
      // subscription, and no goes to the shared DismissClickListener instance.
      val alertDialog = AlertDialog.Builder(controller.activity!!, StyleRes.Theme_Pressreader_Info_Dialog_Alert)
      alertDialog.setTitle(subscription.title)
      alertDialog.setMessage(StringResourceIds.btn_unsubscribe)
      alertDialog.setPositiveButton(StringResourceIds.btn_yes, RetryClickListener(controller, subscription))
      alertDialog.setNegativeButton(StringResourceIds.btn_no, DismissClickListener.INSTANCE)
      alertDialog.show()
    }
  }
}
