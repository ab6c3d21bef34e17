package app.coroutines;

import a5.j_2;

public abstract class RestrictedContinuation extends ContinuationImpl {

    /**
     * Requires the completion, if any, to run in the empty coroutine context.
     */
    public RestrictedContinuation(a5.d_2 completion) {
        super(completion);

        // A null completion is accepted. A non-null one must return the identical empty-context
        // instance, because the check compares references.
        if (completion != null && completion.getContext() != j_2.a) {
            throw new IllegalArgumentException(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext".toString()
            );
        }
    }

    /**
     * Final, so subclasses always report the empty context whatever the completion's context is.
     */
    @Override
    public final a5.i_2 getContext() {
        return j_2.a;
    }
}
