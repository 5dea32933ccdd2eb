package onboarding.model

import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Reads the onboarding status from the server's answer, an object of the form {"status": n},
 * the same form that OnboardingStatusController sends.
 */
object OnboardingStatusParser : Function<JsonElement, OnboardingStatus> {
    override fun apply(json: JsonElement): OnboardingStatus =
            OnboardingStatus.fromValue(json.asJsonObject.get("status").asInt)
}
