/*
 * Onboarding progress states, each paired with the integer code sent to the onboarding endpoint.
 */
package onboarding.model

enum class OnboardingStatus(val value: Int) {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    companion object {

        /**
         * Linear scan; codes with no match, such as 5, map to UNKNOWN.
         */
        fun fromValue(value: Int): OnboardingStatus {
            for (e in values()) {
                if (e.value == value) {
                    return e
                }
            }

            return UNKNOWN
        }
    }
}
