package app.viewcontroller;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

import java.lang.ref.WeakReference;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\0*\f\b\0\u0010\u0001*\u00020\u0002*\u00020\u00032\u00020\u0002B\r\u0012\u0006\u0010\u0004\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0005J\b\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\u000fH\u0016R\u001c\u0010\u0006\u001a\u0010\u0012\f\u0012\n \b*\u0004\u0018\u00018\08\u00000\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u000b\u001a\u0004\u0018\u00010\n2\b\u0010\t\u001a\u0004\u0018\u00010\n@BX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/evsanor/pressreader/android/viewcontroller/ControllerViewLifecycleOwner;",
        "T", "Landroidx/lifecycle/LifecycleOwner;", "Lcom/bluelinelabs/conductor/Controller;", "lifecycleController",
        "(Lcom/bluelinelabs/conductor/Controller;)V", "controllerRef", "Ljava/lang/ref/WeakReference;",
        "kotlin.jvm.PlatformType", "<set-?>", "Landroidx/lifecycle/LifecycleRegistry;", "lifecycleRegistry",
        "createRegistryIfNeeded", "", "getLifecycle", "Landroidx/lifecycle/Lifecycle;", "core_release"}, k = 1, mv = {1,
        1, 16})
public final class ControllerLifecycleOwner<T extends Controller & LifecycleOwner> implements LifecycleOwner {
    public final WeakReference<T> controllerRef;
    public LifecycleRegistry lifecycleRegistry;

    public final void ensureRegistry() {
        if (this.lifecycleRegistry == null) {
            Controller controller = this.controllerRef.get();
            if (controller != null) {
                this.lifecycleRegistry = new LifecycleRegistry((LifecycleOwner) controller);
            }

        }
    }

    @Override
    public Lifecycle getLifecycle() {
        this.ensureRegistry();
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException) null;
        }

        return registry;
    }

    public ControllerLifecycleOwner(T lifecycleController) {
        if (lifecycleController == null) {
            Intrinsics.checkNotNullParameter(null, "lifecycleController");
            throw (RuntimeException) null;
        }
        this.controllerRef = new WeakReference<>(lifecycleController);
        Controller.LifecycleListener listener = new Controller.LifecycleListener() {
            @Override
            public void postAttach(Controller controller, View view) {
                if (controller == null) {
                    Intrinsics.checkNotNullParameter(null, "controller");
                    throw (RuntimeException) null;
                } else if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw (RuntimeException) null;
                } else {
                    LifecycleRegistry registry = ControllerLifecycleOwner.this.lifecycleRegistry;
                    if (registry != null) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    }

                }
            }

            @Override
            public void postCreateView(Controller controller, View view) {
                if (controller == null) {
                    Intrinsics.checkNotNullParameter(null, "controller");
                    throw (RuntimeException) null;
                } else if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw (RuntimeException) null;
                } else {
                    ControllerLifecycleOwner.this.ensureRegistry();
                    LifecycleRegistry registry = ControllerLifecycleOwner.this.lifecycleRegistry;
                    if (registry != null) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    }

                }
            }

            @Override
            public void preDestroyView(Controller controller, View view) {
                if (controller == null) {
                    Intrinsics.checkNotNullParameter(null, "controller");
                    throw (RuntimeException) null;
                } else if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw (RuntimeException) null;
                } else {
                    LifecycleRegistry registry = ControllerLifecycleOwner.this.lifecycleRegistry;
                    if (registry != null) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    }

                    ControllerLifecycleOwner.this.lifecycleRegistry = null;
                }
            }

            @Override
            public void preDetach(Controller controller, View view) {
                if (controller == null) {
                    Intrinsics.checkNotNullParameter(null, "controller");
                    throw (RuntimeException) null;
                } else if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw (RuntimeException) null;
                } else {
                    LifecycleRegistry registry = ControllerLifecycleOwner.this.lifecycleRegistry;
                    if (registry != null) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }

                }
            }
        };
        lifecycleController.addLifecycleListener(listener);
    }
}
