/*
 * Holds a fixed trial flag whose isEnabled returns the boolean given at construction.
 */
package app.banners;

public final class ConstantTrialFlag implements TrialFlag {
    public final boolean enabled;

    public ConstantTrialFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
