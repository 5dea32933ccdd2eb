/*
 * Backs one downloaded-issue thumbnail in a library grid that has an edit mode. Two observables
 * feed the edit-mode and selection flags, and `selectedSubject` emits whether the tile should look
 * selected. Library-item change events for the same issue replace `newspaper`, and their change
 * type is forwarded on `itemChangedSubject`. A click either posts a selection toggle or opens the
 * issue. The thumbnail is the first PDF page when one can be rendered. All subscriptions go into
 * the `CompositeDisposable` passed in, so its owner controls their lifetime.
 */
package app.autodownload

import android.content.Context
import app.core.ScreenNavigator
import app.events.EventBus
import app.notify.Article
import app.core.events.MyLibraryItemChangedEvent
import app.library.item.LibraryItem
import app.issue.page.ImageSize
import app.issue.page.Page
import app.pdf.thumbnail.loader.PdfModel
import app.di.providers.PressApp as ServiceLocator
import app.model.SubscriptionItem
import ep.odyssey.PdfDocument
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.pdf.PdfDocumentController

class DownloadedIssueViewModel(newspaper: Article,
                               subscription: CompositeDisposable,
                               baseUrl: String,
                               imageWidth: Int,
                               imageHeight: Int,
                               selectedItemsObservable: Observable<Set<LibraryItem>>,
                               isInEditModeObservable: Observable<Boolean>
): ThumbnailViewVM(newspaper, subscription, baseUrl, imageWidth, imageHeight) {

    @JvmField val selectedSubject = BehaviorSubject.create<Boolean>()
    @JvmField val itemChangedSubject = PublishSubject.create<MyLibraryItemChangedEvent.ItemChangeType>()
    private var isInEditMode: Boolean = false
    private var isSelected: Boolean = false

    init {
        subscription.add(isInEditModeObservable.subscribe { isEditMode ->
            isInEditMode = isEditMode
            // Leaving edit mode clears the selection and emits false, so the highlight drops even
            // if the selected set never re-emits.
            if (!isInEditMode) {
                isSelected = false
                selectedSubject.onNext(false)
            }
        })

        subscription.add(selectedItemsObservable.subscribe { selectedItems ->
            isSelected = selectedItems.firstOrNull { it.id == newspaper.id && it.date == newspaper.date } != null
            // The emitted flag is true only in edit mode, so a selection that arrives outside edit
            // mode still shows as unselected.
            selectedSubject.onNext(isInEditMode && isSelected)
        })

        subscription.add(EventBus.instance
                .observe(MyLibraryItemChangedEvent::class.java)
                .filter { event ->  // only changes to the issue currently shown
                    val libItem = event.item
                    this.newspaper.id == libItem.id && this.newspaper.date == libItem.date
                }
                .subscribe { event ->
                    this.newspaper = event.item
                    itemChangedSubject.onNext(event.changeType)
                })
    }

    override fun handleClick(context: Context) {
        if (isInEditMode) {
            publishSelectionChange()
        } else {
            // If the context cannot be resolved to an Activity, a click outside edit mode does
            // nothing.
            ScreenNavigator.getActivityFromContext<android.app.Activity>(context)?.let { activity ->
                activity.startActivity(ServiceLocator.getInstance().appSettings.createNewspaperIntent(newspaper as LibraryItem))
            }
        }
    }

    override fun createBitmap(): Any {
        val libraryItem = newspaper as? LibraryItem
        // All four conditions must hold; otherwise the base class thumbnail is used.
        if (libraryItem != null && PdfDocument.isPDFSupported() && libraryItem.hasPdfFlag() && libraryItem.isDownloaded) {
            val page = Page(1)
            page.issue = libraryItem
            // The bounds span the whole first page, using the item's own width and height.
            page.bounds = ImageSize(0, 0, libraryItem.width, libraryItem.height)

            val pdfController = PdfDocumentController(libraryItem, false)
            // If the controller is not ready, control falls through to the base thumbnail.
            if (pdfController.isReady) {
                return PdfModel(pdfController, page)
            }
        }
        return super.createBitmap()
    }

    override val ribbonType: RibbonType
        get() {
            val libItem = newspaper as LibraryItem
            return if (!libItem.hasPendingState()) {
                RibbonType.New
            } else {
                RibbonType.None
            }
        }

    fun publishSelectionChange() {
        // This posts the requested new state. A selected item in edit mode posts false (deselect),
        // an unselected one posts true, and outside edit mode the value is always true.
        EventBus.instance.subject.post(SubscriptionItem(newspaper as LibraryItem, !(isInEditMode && isSelected)))
    }
}
