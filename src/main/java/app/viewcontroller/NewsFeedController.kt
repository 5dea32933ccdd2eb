/*
 * Hosts the news feed screen: a reader view found in the newsfeed layout, shown in a mode chosen
 * from the starting Intent, plus a child router for screens stacked inside it. onCreateView must
 * run first because it assigns pelriDorView, which the attach, detach, destroy-view, back and
 * activity-result handlers all use. Back goes to the child router when it holds more than one
 * controller, and otherwise hides the reader view if it is showing. openMode pushes a screen under
 * feedRequestCode, and a result from it flagged with changes pops the child stack and resets the
 * feed to TopNews.
 */
package app.viewcontroller

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import app.articlehtml.ArticleHtmlController
import app.core.DimenRes
import app.core.LayoutRes
import app.core.ResourceIds2
import app.core.ScreenNavigator
import app.article.util.ArticleUtils
import app.reader.article.ArticleTarget
import app.reader.article.ArticleView as PelriDorView
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NewsFeedController : BaseDialogController {

    /**
     * Passed by openMode and matched in onActivityResult to recognise the pushed screen's result.
     */
    private val feedRequestCode = 20005

    constructor(bundle: Bundle?) : super(bundle)

    /**
     * The secondary constructors delegate with a null Bundle; the Intent one also stores the
     * Intent for onCreateView and initialArg.
     */
    constructor() : this(null as Bundle?)

    private lateinit var pelriDorView: PelriDorView
    private var initialIntent: Intent? = null
    /**
     * Holds the gift allocation started in onCreateView; it is disposed and cleared in
     * onDestroyView.
     */
    private var giftDisposable: Disposable? = null

    constructor(intent: Intent) : this(null as Bundle?) {
        initialIntent = intent
    }

    override val initialArg: Any?
        get() = initialIntent

    override fun onDestroy() {
        // The isInitialized check keeps the lateinit reader view untouched when onCreateView never
        // ran, since reading it then would throw. Otherwise the normal back handling runs, which
        // may hide the reader view.
        if (this::pelriDorView.isInitialized) handleBack()
    }

    override fun onAttach(view: View) {
        // Bookmarks mode highlights the bookmarks navigation button and every other mode
        // highlights home. The reader view then resumes and shows its loading state, which
        // onDetach turns off.
        val s = pageController

        when {
            mode == ArticleHtmlController.ViewMode.Bookmarks ->s.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.BOOKMARKS)
            else -> s.setNavigationButtonActive(this, ScreenNavigator.NavigationSection.HOME)
        }

        this.pelriDorView.onResume()
        this.pelriDorView.setLoading(true)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The gift subscription is disposed before the reader view closes, and clearing the field
        // stops a later destroy from disposing it again.
        giftDisposable?.dispose()
        giftDisposable = null
        this.pelriDorView.close()
    }

    override fun onDetach(view: View) {
        this.pelriDorView.setLoading(false)
    }

    /**
     * animateToolbarIn runs only while this is true and clears it, so each time it is set the
     * slide-in plays at most once.
     */
    private var pendingToolbarAnimation = false

    private var animateOnShow = true
    private var progressBar: View? = null
    /**
     * Shifts each visible bar up by the action bar height (0 when resources are null), then slides
     * them back to 0 over 300 ms with start delays growing by 100 ms in array order. For example,
     * a visible toolbar and menu get delays of 100 and 200, while a hidden toolbar lets the menu
     * start at 100. The reader view must be an ArticleHtmlWebViewRoot and a View.
     */
    fun animateToolbarIn(animate: Boolean) {
        if (!animate || !this.pendingToolbarAnimation) return
        this.pendingToolbarAnimation = false
        var delay = 100
        val actionBarHeight = resources?.getDimensionPixelSize(DimenRes.abc_action_bar_default_height_material) ?: 0

        val toolBar = if (ArticleUtils.isNormalOrLarger()) {
            (pelriDorView as ArticleHtmlWebViewRoot).getToolBar().getChildAt(0)
        } else
            null

        val views = arrayOf<View>(
            toolBar!!
            , (pelriDorView as View).findViewById<View>(ResourceIds2.menu_actions)!!
        )
        views.forEach { v ->
            if (v.visibility == View.VISIBLE) {
                v.translationY = -actionBarHeight.toFloat()
            }
        }
        // Slide the visible bars back in one after another
        views.forEach { v ->
            if (v.visibility == View.VISIBLE) {
                v.animate().translationY(0f).setDuration(300L).setStartDelay(delay.toLong())
                delay += 100
            }
        }
    }

    companion object {
        @JvmStatic
        fun createSlideAnimation(controller: NewsFeedController, distance: Int, arrow: View?, view: View): TranslateAnimation {
            val animation = TranslateAnimation(0f, 0f, 0f, distance.toFloat())
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 500
            animation.setAnimationListener(AnimationEndListener(arrow, view))
            return animation
        }
    }

    override fun handleBack(): Boolean {
        var handled = false
        // The child router is consulted only when its backstack size exceeds 1; otherwise back falls through
        // to the flow view.
        if ((childRouter?.backstackSize ?: 0) > 1) {
            handled = childRouter?.handleBack() ?: false
        }

        if (!handled) {
            // When the child router did not handle back, a showing reader view is hidden and back
            // counts as handled. Otherwise the child router's answer is returned, which is false
            // when it was never consulted.
            if (pelriDorView.isShowing()) {
                pelriDorView.hide()
                return true
            }
        }

        return handled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup)
    : View {
        val root = inflater.inflate(LayoutRes.newsfeed, container, false)

        progressBar = root.findViewById(ResourceIds2.progress_bar)

        // Mode defaults to TopNews. A mode extra must match a ViewMode constant name exactly or
        // valueOf throws, and a non-empty profileId then overrides the mode with Profile.
        mode = ArticleHtmlController.ViewMode.TopNews
        val intent = this.initialIntent
        if (intent != null) {
            if (intent.hasExtra("mode")) {
                mode = ArticleHtmlController.ViewMode.valueOf(this.initialIntent?.getStringExtra("mode")!!)
            }
        }
        var profileId = this.initialIntent?.getStringExtra("profileId")?: ""
        if (!TextUtils.isEmpty(profileId)) {
            mode = ArticleHtmlController.ViewMode.Profile
            var activity = this.getActivity()
            if (activity != null) {
                // A gift is allocated only when the host activity's Intent has a non-empty
                // campaignId, passed along with its cid. The result is observed on the main
                // thread, where success is ignored and errors go to ErrorDialogConsumer.
                var campaignId: String = activity.intent?.getStringExtra("campaignId") ?: ""

                if (!TextUtils.isEmpty(campaignId)) {
                    activity.intent?.getStringExtra("profileId")
                    val cid = activity.intent?.getStringExtra("cid")
                    giftDisposable = ArticleUtils.allocateGift(campaignId, cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(EmptyRunnable.EMPTY, ErrorDialogConsumer(activity))
                }
            }
        }
        val articleId = this.initialIntent?.getStringExtra("articleId")

        // Assigned only here, so every other use of pelriDorView needs createView to have run.
        this.pelriDorView = root.findViewById<View>(ResourceIds2.webview) as PelriDorView
        // Shows the reader view in the chosen mode with an ArticleTarget built from the articleId
        // extra, which may be null, before the listener is attached.
        this.pelriDorView.show(mode, null, ArticleTarget(articleId))
        this.pelriDorView.setListener(PelriDorListener(this, root))

        // A non-empty profileId sets the title and subtitle from profileId and the optional
        // bookmarkId. The Profile branch runs only when profileId is empty, which means the mode
        // extra itself named Profile, and it clears the query.
        when {
            !TextUtils.isEmpty(profileId) -> {
                var bookmarkId: String? = this.initialIntent?.getStringExtra("bookmarkId")
                this.pelriDorView.setTitleAndSubtitle(profileId, bookmarkId)
            }

            mode == ArticleHtmlController.ViewMode.Profile -> {
                this.pelriDorView.setQuery(null)
            }
        }

        // Without the container view no child router is created and childRouter stays null, so
        // handleBack and onActivityResult skip it.
        this.childContainer = root.findViewById(ResourceIds2.child_viewcontroller_container)
        if(this.childContainer != null) {
            val childRouter: com.bluelinelabs.conductor.Router = this.getChildRouter(this.childContainer!!)
            // Sets an EmptyViewController root when the router has no root yet.
            if (!childRouter.hasRootController()) {
                childRouter.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(EmptyViewController()))
            }
            this.childRouter = childRouter
        }

        return root
    }

    lateinit var mode: ArticleHtmlController.ViewMode

    private var childContainer: ViewGroup? = null
    var childRouter: com.bluelinelabs.conductor.Router? = null

    /**
     * Pushes a screen for a result under feedRequestCode. A null modeName leaves out MODE_KEY, and
     * the destination is always home.
     */
    fun openMode(modeName: String?) {
        val bundle = Bundle()
        modeName?.let { bundle.putString("MODE_KEY", it) }
        bundle.putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        this.pageController.pushWithRequestCode(this.dialogRouter, bundle, feedRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Resets only for a feedRequestCode result carrying RESULT_HAS_CHANGES true. The child
        // stack is popped to root and mode returns to TopNews. The feed is then reloaded natively
        // or through a JavaScript call, depending on the reader view's concrete type, and any
        // other type is left as it is.
        if (requestCode == this.feedRequestCode && data != null && data.getBooleanExtra("RESULT_HAS_CHANGES", false)) {
            childRouter?.popToRoot()

            this.mode = ArticleHtmlController.ViewMode.TopNews
            when(val flowView = this.pelriDorView) {
                is NativePelriDor -> {
                    flowView.reload(null, true)
                }
                is ArticleHtmlWebViewRoot -> {
                    flowView.getArticleController().runJavaScript("TextViewAPI.resetTopNews()")
                }
            }
        }
        // Every result, matched or not, is still forwarded to the reader view.
        this.pelriDorView.onActivityResult(requestCode, resultCode, data)
    }
}
