package app.viewcontroller

import android.os.Bundle

/**
 * The base of the full-screen controllers (publications hub, details, account screens): the same
 * base as BaseDialogController, under the name those screens extend.
 */
abstract class BaseViewController @JvmOverloads constructor(args: Bundle? = null) : BaseDialogController(args)
