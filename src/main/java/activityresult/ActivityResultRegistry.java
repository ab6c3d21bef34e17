/*
 * Gives each string key a random request code, keeps one callback per key, and routes incoming
 * results either to that callback or into a parked store. register assigns the code and flushes
 * anything parked, dispatchResult finds the key by code and delivers or parks, and unregister
 * drops the callback, parked results and lifecycle observers. Subclasses start launches through
 * onLaunch.
 */
package activityresult;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.v_2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ActivityResultRegistry {

    public final HashMap<Integer, String> codeToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToCode = new HashMap<>();
    public final HashMap<String, LifecycleContainer> keyToLifecycle = new HashMap<>();
    /**
     * dispatchResult delivers directly only for keys listed here, and removes a key once its
     * result has been delivered.
     */
    public ArrayList<String> registeredKeys = new ArrayList<>();

    public final transient HashMap<String, RegisteredCallback> keyToCallback = new HashMap<>();

    public final HashMap<String, Object> pendingResults = new HashMap<>();

    /**
     * Results that found no usable callback, stored as ActivityResult per key until register or an
     * ON_START in ResultLifecycleObserver hands them over.
     */
    public final Bundle pendingResultBundle = new Bundle();

    public abstract void onLaunch(int requestCode, e.a_2 contract, Object input);

    public final ActivityLauncher register(final String key, e.a_2 contract, final ActivityResultCallback callback){
        // Keeps the existing code for a key already known, so registering it again reuses the same
        // request code.
        generateRequestCode(key);
        keyToCallback.put(key, new RegisteredCallback(contract, callback));

		final Object pendingResult = pendingResults.get(key);
		if(pendingResults.containsKey(key)){
			pendingResults.remove(key);
			callback.onActivityResult(pendingResult);
		}

		// A parcelled result goes through contract.c before the callback sees it; the raw one
		// above does not.
		final ActivityResult pendingResult2 = (ActivityResult) pendingResultBundle.getParcelable(key);
		if(pendingResult2!=null){
			pendingResultBundle.remove(key);
			callback.onActivityResult(contract.c(pendingResult2.data, pendingResult2.resultCode));
        }

        return new ActivityLauncher(this, key, contract);
    }

    public final void generateRequestCode(final String key) {
        if (keyToCode.get(key)!=null) {
            return;
        }

        // Request codes are kept above 0xFFFF
        int requestCode = m5.d_2.b.e().nextInt(2147418112) + 65536;
        // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to 2147483647;
        // this redraws until no other key holds the code.
        while (codeToKey.containsKey(requestCode)) {
            requestCode = m5.d_2.b.e().nextInt(2147418112) + 65536;
        }

        codeToKey.put(requestCode, key);
        keyToCode.put(key, requestCode);
    }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data){

        String key = codeToKey.get(requestCode);
        if (key==null) {
            return false;
        }

        RegisteredCallback callbackAndContract = keyToCallback.get(key);
        if (callbackAndContract !=null && callbackAndContract.callback !=null
                && registeredKeys.contains(key)) {
            ActivityResultCallback callback = callbackAndContract.callback;
            callback.onActivityResult(callbackAndContract.contract.c(data, resultCode));
            registeredKeys.remove(key);
            return true;
        }

        // Otherwise the result is parked, replacing any earlier one for this key, and the method
        // still returns true; false means only that the code was unknown.
        pendingResults.remove(key);
        pendingResultBundle.putParcelable(key, new ActivityResult(data, resultCode));

        return true;
    }

    public final void unregister(final String key) {
        // Drop the request code mapping only when no launch is pending for this key
        if (!registeredKeys.contains(key)) {
            final Integer requestCode = keyToCode.remove(key);
            if (requestCode != null) {
                codeToKey.remove(requestCode);
            }
		}

        keyToCallback.remove(key);

        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": "
			+ pendingResults.get(key));
            pendingResults.remove(key);
        }

        if (pendingResultBundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": "
                    + pendingResultBundle.getParcelable(key));
            pendingResultBundle.remove(key);
        }

        LifecycleContainer containerAndLifecycleObserver = keyToLifecycle.get(key);
        if (containerAndLifecycleObserver != null) {
            // Each stored observer is passed to lifecycle.b before the list is cleared and the
            // key's container is dropped.
            for (v_2 observer : (ArrayList<v_2>) containerAndLifecycleObserver.observers)
                containerAndLifecycleObserver.lifecycle.b(observer);
	  		containerAndLifecycleObserver.observers.clear();
            keyToLifecycle.remove(key);
        }
    }
}
