/*
 * Pairs a lifecycle with the observers that ActivityResultRegistry.unregister passes to
 * lifecycle.b and then clears.
 */
package activityresult;

import androidx.lifecycle.q_2;

import java.util.ArrayList;

public final class LifecycleContainer {
    public final q_2 lifecycle;
    public final ArrayList observers;

    public LifecycleContainer(q_2 lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList<>();
    }
}
