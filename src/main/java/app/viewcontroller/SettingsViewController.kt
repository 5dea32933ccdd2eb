/*
 * Shows the settings screen: it works out which numbered sections the account may see, fills the
 * settings containers with fragments, and swaps the content fragment when the side menu reports a
 * choice. onCreateView rebuilds the shared sections array from the configuration and debug flags.
 * onAttach marks the settings navigation button and adds either one combined fragment or a menu
 * plus content pair, and onDestroyView removes them again. The "hideToolbar" and "open_section"
 * entries in args carry state between these calls, while hotspot activity and permission results
 * are handed to the hotspot manager.
 */
package app.viewcontroller

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.article.util.ArticleUtils
import app.core.R
import app.core.ScreenNavigator
import app.di.providers.PressApp as ServiceLocator
import app.hotspot.HotspotManager
import app.settings.SettingsFragment as AllInOneFragment
import app.settings.DebugPreferences
import app.settings.SettingsFragment2 as GeneralSettingsFragment
import app.settings.HotspotSettingsFragment
import app.settings.InfoFragment
import app.settings.PublishersSettingsFragment
import app.settings.ReadingSettingsFragment
import app.settings.SettingsMenuFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import androidx.core.view.isVisible

/**
 * The sections list lives in the companion object, so it is shared by every instance and is rebuilt
 * on each view creation. Its values are the 1-based positions handled by onItemSelected.
 */
class SettingsViewController(args: Bundle?) : BaseDialogController(args), SettingsMenuFragment.OnItemSelectedListener
{
	// Set in onCreateView, so setHideToolbar changes only args until a view exists.
	private var mToolbar: Toolbar? = null

	// Casts the activity on every read, so it fails when the controller has no activity or the
	// host is not an AppCompatActivity.
	private val fragmentManager: FragmentManager
		get() = (activity as AppCompatActivity).supportFragmentManager

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View
	{
		val view = inflater.inflate(R.layout.settings, container, false)
		mToolbar = view.findViewById(R.id.toolbar)
		mToolbar?.let { it.isVisible = !args.getBoolean("hideToolbar", false) }
		mToolbar?.setNavigationOnClickListener(ControllerClickListener(this))
		val serviceLocator = ServiceLocator.getInstance()
		val account = serviceLocator.configuration

		sections = intArrayOf(1, 2, 3, 4, 5)
		// Narrow the visible sections by the account configuration
		if (!account.features.hotspotEnabled)
		{
			sections = if (account.support.visible) intArrayOf(1, 2, 4, 5) else intArrayOf(1, 2, 5)
		}
		// Reassigns from scratch instead of filtering, so it overrides the hotspot branch: with
		// support visible and a restriction set, the result is 1, 2, 4 whether hotspot is enabled
		// or not.
		if (account.restrictions.restricted || account.restrictions.limited)
			sections = if (account.support.visible) intArrayOf(1, 2, 4) else intArrayOf(1, 2)

		// The debug section is appended only when it is enabled
		if (!account.support.visible || !InfoFragment.debugMode)
		{
			val userSettings = ServiceLocator.getInstance().userSettings
			// The debug section is still added when support is visible and InfoFragment.debugMode
			// is set, or when the user settings are in debug mode.
			if (!userSettings.isDebugMode) return view
		}

		// For example, 1, 2, 4 becomes 1, 2, 4, 6. copyOf pads the new slot with 0, and the next
		// line overwrites it with 6.
		val existing = sections
		sections = existing.copyOf(existing.size + 1)
		sections[sections.size - 1] = 6
		return view
	}

	override fun onAttach(view: View)
	{
		val serviceLocator = ServiceLocator.getInstance()
		val navigator = serviceLocator.appSettings
		val section = ScreenNavigator.NavigationSection.SETTINGS
		// Both !! throw if the controller is detached or the activity layout has no navigation
		// bar.
		val navigationBarParent = activity!!.findViewById<ViewGroup>(R.id.navigation_bar)!!
		var navigationContains = false

		for (i in 0 until navigationBarParent.childCount)
		{
			// Assumes every child of the bar is a NavigationBarButton; any other view type throws
			// ClassCastException.
			val button = navigationBarParent.getChildAt(i) as NavigationBarButton
			if (button.actionType === section)
			{
				navigationContains = true
				break
			}
		}
		// Marks the button active only when the bar actually holds a settings button.
		if (navigationContains) navigator.setNavigationButtonActive(this, section)

		run {
			val mFragmentManager = fragmentManager
			val articleFragment = mFragmentManager.findFragmentById(R.id.settings_fragment_container)
			val menuFragment = mFragmentManager.findFragmentById(R.id.settings_fragment_menu)
			// Fragments are added only when none of them is visible yet
			if (articleFragment?.isVisible == true || menuFragment?.isVisible == true)
			{
				return@run
			}

			// Whether the inflated layout has a menu frame decides between the one-pane and
			// two-pane setups.
			val mFrameLayoutLeft: View? = view.findViewById(R.id.settings_fragment_menu)

			if (mFrameLayoutLeft == null)
			{
				// Single-pane layout without the section menu
				val transaction = mFragmentManager.beginTransaction()
				transaction.add(R.id.settings_fragment_container, AllInOneFragment())
				transaction.commitAllowingStateLoss()
			}
			else
			{
				// Two-pane layout with the section menu
				val transaction = mFragmentManager.beginTransaction()
				// open_section holds a 1-based position, as written by onItemSelected, while the
				// menu index is 0-based; the default 1 gives index 0.
				transaction.add(R.id.settings_fragment_menu, SettingsMenuFragment().also { it.selectedIndex = args.getInt("open_section", 1) - 1; it.listener = this })
				// The content pane always starts on the general fragment, whatever open_section
				// says.
				transaction.add(R.id.settings_fragment_container, GeneralSettingsFragment())
				transaction.commitAllowingStateLoss()
			}

			// Runs the commit at once, so the fragments exist when onAttach returns and the
			// visibility check above sees them on the next attach.
			mFragmentManager.executePendingTransactions()
		}
	}

	override fun onDestroyView(view: View)
	{
		val mFragmentManager = fragmentManager
		val f: Fragment? = mFragmentManager.findFragmentById(R.id.settings_fragment_container)
		val fl: Fragment? = mFragmentManager.findFragmentById(R.id.settings_fragment_menu)
		// Clears both containers so the next onAttach finds nothing visible and adds fresh
		// fragments; executing at once finishes the removal before the base class tears down the
		// view.
		if (f != null || fl != null)
		{
			val transaction = mFragmentManager.beginTransaction()
			f?.let { transaction.remove(it) }
			fl?.let { transaction.remove(it) }
			transaction.commitAllowingStateLoss()
			mFragmentManager.executePendingTransactions()
		}
		super.onDestroyView(view)
	}

	fun setHideToolbar(hideToolbar: Boolean)
	{
		// Kept in args so a later onCreateView applies the same setting.
		args.putBoolean("hideToolbar", hideToolbar)
		mToolbar?.let { it.isVisible = !args.getBoolean("hideToolbar", false) }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		val serviceLocator = ServiceLocator.getInstance()
		val hotspotManager: HotspotManager = serviceLocator.getHotspotManager()

		// 22001 is the code passed at the end of onRequestPermissionsResult; either code runs the
		// pending hotspot action whatever the resultCode.
		if (requestCode == 22001 || requestCode == 22002)
		{
			hotspotManager.runPendingAction()
		}
	}

	override fun onItemSelected(position: Int)
	{
		// Positions are the values stored in sections; an unknown position gives no fragment but
		// is still saved as open_section.
		val fragment: Fragment? = when (position)
		{
			1 -> GeneralSettingsFragment()
			2 -> ReadingSettingsFragment()
			3 -> HotspotSettingsFragment()
			4 -> InfoFragment()
			5 -> PublishersSettingsFragment()
			6 -> DebugPreferences()
			else -> null
		}

		args.putInt("open_section", position)
		if (fragment != null)
		{
			val mFragmentManager = fragmentManager
			// Uses commit rather than commitAllowingStateLoss, so it throws if called after the
			// activity state is saved.
			mFragmentManager.popBackStack()
			val transaction = mFragmentManager.beginTransaction()
			transaction.replace(R.id.settings_fragment_container, fragment)
			transaction.commit()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
	{
		val activity = activity
		if (activity != null && ArticleUtils.contains(permissions, Manifest.permission.ACCESS_FINE_LOCATION))
		{
			// Below Android M the permission is granted at install time, so no runtime check is
			// made.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
					return
			}
			val serviceLocator = ServiceLocator.getInstance()
			val hotspotManager: HotspotManager = serviceLocator.getHotspotManager()
			hotspotManager.requestLocationPermission(activity, 22001, null)
		}
	}

	companion object {
		@JvmField var MENU_ITEMS = intArrayOf(1, 2, 3, 4, 5)
		var sections: IntArray
			get() = MENU_ITEMS
			set(value) { MENU_ITEMS = value }
	}
}
