/*
 * Default skipped-handler that ignores its argument and does nothing.
 */
package onboarding.model

object IgnoreSkippedHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
