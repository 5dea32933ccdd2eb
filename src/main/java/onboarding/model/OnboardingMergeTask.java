package onboarding.model;

import app.authorization.ui.init.InitMode;
import app.authorization.ui.init.InitTask;

/**
 * The start-up task that combines the onboarding choices with the account's.
 */
public class OnboardingMergeTask implements InitTask {
	public final InitMode mode;

	public OnboardingMergeTask(InitMode mode) {
		this.mode = mode;
	}

	@Override
	public InitMode getMode() {
		return mode;
	}
}
