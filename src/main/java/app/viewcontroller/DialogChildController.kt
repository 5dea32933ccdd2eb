package app.viewcontroller

import android.graphics.Point

/**
 * A controller shown inside a dialog that tells the dialog how big to be: outSize gets the width
 * and height it needs, at most maxHeight high.
 */
interface DialogChildController {
    fun updateDialogSize(maxHeight: Int, outSize: Point)
}
