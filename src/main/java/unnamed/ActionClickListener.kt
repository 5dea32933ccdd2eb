package unnamed

import app.account.subscriptions.ui.MySubscriptionsViewController

class ActionClickListener(
        val kind: Int,
        val target: Any,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // kind picks the action; any value outside 0 to 3 throws NullPointerException.
        when (kind) {
            0 -> {
                // The clicked view must be a TextView; its text becomes the tel: number.
                val intent = android.content.Intent("android.intent.action.DIAL", android.net.Uri.fromParts("tel", (view as android.widget.TextView).text.toString(),null))
                try {
                    // If activity is null, nothing is launched and no exception is raised.
                    val activity = (target as MySubscriptionsViewController).activity
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    // the click is ignored if the dialer cannot be opened
                }
            }
            1 -> {
                val intent = android.content.Intent("android.intent.action.SENDTO", android.net.Uri.fromParts("mailto", (view as android.widget.TextView).text.toString(),null))
                try {
                    val activity = (target as MySubscriptionsViewController).activity
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    // the click is ignored if no mail app can be opened
                }
            }

            // Kinds 2 and 3 both call handleClick on the same view model.
            2 -> (target as MySubscriptionsViewController).viewModel.handleClick()

            3 -> (target as MySubscriptionsViewController).viewModel.handleClick()

            else -> throw NullPointerException()
        }

        return

    }
}
