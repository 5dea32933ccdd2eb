/*
 * Shows a CalendarView in a focusable popup whose dates come from the view model's repository for
 * the default service and the model's code. bind wires the popup up: it may drop stale cached
 * data, starts a load when needed, and subscribes so that each Loaded result refreshes the
 * calendar on the main thread. Picking a date dismisses the popup, and dismiss also disposes the
 * subscription, so bind belongs between construction and showing.
 */
package app.calendar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.article.util.ArticleUtils
import app.calendar.vm.CalendarDateMapper
import app.calendar.vm.CalendarVM
import app.calendar.vm.LoadMoreCallback
import app.di.providers.PressApp as ServiceLocator
import app.notify.Resource
import app.notify.ServiceRegistry as ServiceManager
import app.util2.isTerminal
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class CalendarPopup(
    private val context: Context,
    private val router: Router?,
    private val onDateSelectedCallback: ((Date) -> Unit)? = null
) : PopupWindow(context) {

    private val calendar = CalendarView(context, null)
    private val subscription = CompositeDisposable()

    init {
        contentView = calendar
        // On normal or larger screens the width is a fixed 400 scaled by density; smaller screens
        // size the popup to its content.
        width = if (ArticleUtils.isNormalOrLarger()) ArticleUtils.scaleToDensity(400) else ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun bind(model: CalendarVM) {
        val service = ServiceManager.getDefaultService()!!

        // 60 * 60 * 1000 is one hour in milliseconds, so a model last updated more than an hour
        // ago has its cached issues cleared before the subject is obtained.
        if (System.currentTimeMillis() - model.lastUpdated > 60 * 60 * 1000) {
            model.repository.clear()
        }

        val subject = model.repository.obtainLatestIssuesSubject(service to model.code)

        // The !! throws if the subject holds no value yet, and a further page is requested only
        // when isTerminal is true for the current value.
        if (isTerminal(subject.value!!)) {
            model.repository.loadMoreLatestIssues(service to model.code, LoadMoreCallback(model))
        }

        subscription.add(subject
            .map(CalendarDateMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is Resource.Loaded) {
                    calendar.setData(null, it.data, calendar.state)
                    calendar.setCanLoadDates(it.canLoadNextPage)
                    calendar.refresh()
                }
        })
        calendar.setListener(object : CalendarView.CalendarListener {
            override fun onDateSelected(date: Date) {
                dismiss()
                // A supplied callback wins: its invoke returns Unit, so the router branch runs
                // only when the callback is null, and nothing happens if both are null.
                onDateSelectedCallback?.invoke(date) ?: router?.let {
                    ServiceLocator.getInstance().appSettings.pushIssueByDate(it, model.code, date)
                }
            }

            override fun onMonthChanged(year: Int, month: Int) {
                ServiceManager.getDefaultService()?.let {
                    if (month - year < 3) {
                        model.repository.loadMoreLatestIssuesIfCanLoadNext(it to model.code)
                    }
                }
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        // RxJava disposes anything added to an already disposed CompositeDisposable at once, so
        // binding this instance again after dismiss delivers no updates.
        subscription.dispose()
    }

    override fun showAsDropDown(anchor: View) {
        // On normal or larger screens the popup's top-start corner is placed at the anchor's
        // screen position rather than below it; otherwise it is centred.
        if (ArticleUtils.isNormalOrLarger()) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
        } else {
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
        }
    }
}
