/*
 * Navigation bar button that shows the user's profile avatar. While the view is attached, it binds
 * the view model's current service at once and rebinds on every service change, delivered on the
 * main thread. Detaching clears the subscriptions, so reattaching subscribes again. A registered
 * user sees only the avatar, and anyone else also sees the title. `configure` adds a
 * density-scaled top margin.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.core.ScreenNavigator.NavigationSection
import app.article.util.ArticleUtils
import app.vm.NavigationServicePanelVM
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class NavigationBarButtonProfile(context: Context, attrs: AttributeSet?) : NavigationBarButton(context, attrs) {
    /**
     * These `= null` initializers run after the super constructor, so they clear whatever
     * `inflateLayout` assigned during it.
     */
    private var profilePhoto: AvatarView? = null
    private var title: TextView? = null

    init {
        // The views were inflated by the super constructor, before these properties were initialized.
        profilePhoto = findViewById(R.id.profile_photo)
        title = findViewById(R.id.title)
    }

    /**
     * `clear` rather than `dispose` is used on detach, so this same container can take new
     * subscriptions when the view is attached again.
     */
    private val subscriptions = CompositeDisposable()
    private val viewModel = NavigationServicePanelVM()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding immediately shows the current state before any change is emitted.
        bindService(viewModel.currentService)

        subscriptions.add(viewModel.serviceChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { service -> bindService(service) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }

    override fun inflateLayout(context: Context) {
        // Because the layout is attached to this view, `inflate` returns this view, and the
        // lookups search the newly added children.
        profilePhoto = LayoutInflater.from(context).inflate(R.layout.navigation_bar_button_profile, this, true).findViewById(R.id.profile_photo)
        title = findViewById(R.id.title)
    }

    private fun bindService(service: Service?) {
        profilePhoto?.setAvatar(service?.getBestName(), service?.planName)
        // A null service counts as not logged in, so the title stays visible.
        val isLoggedInUser = service != null && service.isRegisteredUser()
        title?.visibility = if (isLoggedInUser) View.GONE else View.VISIBLE
    }

    override fun configure(id: Int,
                           navigationSection: NavigationSection?,
                           titleRes: Int,
                           drawableRes: Int,
                           drawableSelectedRes: Int,
                           hideText: Boolean,
                           viewAction: OnClickListener?) {
        super.configure(id, navigationSection, titleRes, drawableRes, drawableSelectedRes, hideText, viewAction)
        // extra top margin for the profile button
        (layoutParams as? LinearLayout.LayoutParams)?.topMargin = ArticleUtils.scaleToDensity(16)
    }
}
