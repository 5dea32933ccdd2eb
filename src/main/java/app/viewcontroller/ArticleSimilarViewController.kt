/*
 * Shows a dialog listing articles similar to a given one, inside a web-view flow. onCreateView
 * inflates the layout, wires a listener to the flow, sets the flow up in Similar mode, loads the
 * stored article and records a screen view. The article must be supplied through the secondary
 * constructor, because the no-argument constructor leaves the lateinit field unset and
 * onCreateView would then throw.
 */
package app.viewcontroller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articlehtml.ArticleHtmlController.ViewMode
import app.core.LayoutRes
import app.core.ResourceIds2
import app.core.ScreenNavigator
import app.di.providers.PressApp as ServiceLocator
import app.issue.page.Article
import app.issue.page.Article2 as Image
import app.library.model.Comment
import app.reader.article.ArticleTarget
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot

class ArticleSimilarViewController() : BaseDialogController() {
	private lateinit var article: Article

	constructor(article: Article, topImage: Image?) : this() {
		this.article = article
	}

	/**
	 * Title-bar and mode changes are ignored; back, open and comment events are forwarded to the
	 * activity or to the flow's article opener.
	 */
	class ArticleSimilarListener(private val view: View, private val flow: NativePelriDor, controller: ArticleSimilarViewController) : ArticleHtmlWebViewRoot.Listener() {

		override fun onTitleBar(titleBar: String, fromUucp: Boolean) = Unit

		override fun onModeChanged(m: ViewMode) = Unit

		override fun onBack() {
			// If the view's context does not resolve to an Activity, the safe call makes back a
			// no-op.
			ScreenNavigator.getActivityFromContext<android.app.Activity>(view.context)?.onBackPressed()
		}

		/**
		 * A new handler is created for each article and stored as the opener's current handler
		 * before it opens the article.
		 */
		override fun openArticle(article: Article) {
			val opener = flow.articleOpener
			val handler = opener.createHandler(article, null)
			opener.currentHandler = handler
			handler.open(article, null)
		}

		override fun onComment(article: Article, comment: Comment) {
			// The comment opens through a fresh handler, and currentHandler is left unchanged.
			flow.articleOpener.createHandler(article, null).openComment(article, comment)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
		val view = inflater.inflate(LayoutRes.newsfeed, container, false)
		val flow: NativePelriDor = view.findViewById(ResourceIds2.webview)!!
		flow.setListener(ArticleSimilarListener(view, flow, this))
		// The listener is attached and the flow is set up before the article loads, so events
		// raised during loading are delivered.
		flow.setup(ViewMode.Similar, view as ViewGroup, ArticleTarget())
		flow.loadArticle(this.article)
		// The screen is tracked each time the view is created, not once per controller.
		ServiceLocator.getInstance().cSource.trackScreen("/similar-articles")
		return view
	}
}
