package app.externalauth;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import io.reactivex.Single;

/**
 * The outside sign-in systems the app offers, by name, in the order they were added.
 */
public class ExternalSystemsManager {

    /** How a sign-in with an outside system is used: to sign up (or in), or to share. */
    public enum ExternalSystemFlow {
        signup, sharing
    }

    public final LinkedHashMap<String, ExternalSystem> systems = new LinkedHashMap<>();
    public final LinkedHashMap<String, ExternalSystem> systemsByName = systems;

    public Single<Map<String, ExternalSystem>> loadSystems() {
        return Single.fromCallable(() -> new LinkedHashMap<>(systems));
    }

    public Single<Map<String, ExternalSystem>> loadSignInSystems() {
        return loadSystems();
    }

    public Single<Map<String, ExternalSystem>> loadManageAccountSystems() {
        return loadSystems();
    }

    /** The system of that name; fails with NoSuchElementException when there is none. */
    public Single<ExternalSystem> getSystem(String name) {
        return loadSystems().map(all -> findSystem(name, all));
    }

    public static ExternalSystem findSystem(String name, Map<String, ? extends ExternalSystem> systems) {
        ExternalSystem system = systems.get(name);
        if (system == null) {
            throw new NoSuchElementException("No external system " + name);
        }
        return system;
    }

    public static ExternalSystem findByName(String name, Map<String, ? extends ExternalSystem> systems) {
        return findSystem(name, systems);
    }

    /** Hands a permission request's result to every system. */
    public static void handlePermissionsResult(String[] permissions, int[] grantResults, Map<String, ? extends ExternalSystem> systems) {
        for (ExternalSystem system : systems.values()) {
            system.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    /** Hands an activity result to the system waiting for its request code. */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ExternalSystem system : systems.values()) {
            if (system.getRequestCode() == requestCode) {
                system.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
