package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.pressreader.android.core.Service

/**
 * The service selection header of the publication details list: it names the service the issues
 * are listed from. The list's spacing decoration leaves it out.
 */
class ServiceSelectionFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Shows the service's display name, or nothing while no service is known. */
    fun bind(service: Service?) {
        findViewById<TextView>(app.publications.R.id.publication_details_service_name)?.text =
            service?.displayName.orEmpty()
    }
}
