package app.core.catalog.bundles

/** The status text of a bundle purchase answer, read into a holder as the purchase request does. */
typealias BundlePurchaseStatus = app.notify.Box<String>

/** The parsed fields of a bundle purchase answer that carries more than its status text. */
class FlexibleBundlePurchaseStatus
