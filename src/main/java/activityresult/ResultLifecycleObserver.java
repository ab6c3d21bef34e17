/*
 * Ties one registry key to a lifecycle: ON_START installs the callback and delivers any result
 * parked while it was absent, ON_STOP removes the callback, and ON_DESTROY unregisters the key.
 * Because dispatchResult parks a result whenever no callback is stored, results arriving between a
 * stop and the next start are held and delivered on that start.
 */
package activityresult;

import androidx.lifecycle.o_2;
import androidx.lifecycle.v_2;
import androidx.lifecycle.x_2;

public final class ResultLifecycleObserver implements v_2 {
    public final String key;
    public final e.a_2 contract;
    public final ActivityResultCallback callback;
    public final ActivityResultRegistry registry;

    public ResultLifecycleObserver(
            ActivityResultRegistry registry,
            String key,
            ActivityResultCallback callback,
            e.a_2 contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(x_2 source, o_2 event) {
        if (o_2.ON_START.equals(event)) {
            // Save the current active result callback
            registry.keyToCallback.put(key, new RegisteredCallback(contract, callback));

            // Raw results go straight to the callback, while parcelled ones pass through
            // contract.c first; each is removed before delivery so it is handed over once.
            if (registry.pendingResults.containsKey(key)) {
                final Object pendingResult = registry.pendingResults.get(key);
                registry.pendingResults.remove(key);
                callback.onActivityResult(pendingResult);
            }

            final ActivityResult pendingResult =
                    (ActivityResult) registry.pendingResultBundle.getParcelable(key);
            if (pendingResult != null) {
                registry.pendingResultBundle.remove(key);
                callback.onActivityResult(contract
                        .c(pendingResult.data, pendingResult.resultCode));
            }
        } else if (o_2.ON_STOP.equals(event)) {
            // Remove the current active result callback
            registry.keyToCallback.remove(key);
        } else if (o_2.ON_DESTROY.equals(event)) {
            registry.unregister(key);
        }
    }
}
