/*
 * Holds a fixed default j_2 and a settable shared one.
 */
package app.coroutines;

import E2.j_2;

public abstract class CoroutineDefaults {

    public static final j_2 DEFAULT_CONFIG = new j_2(null, null, null, 12);

    /**
     * Not initialized here, so it stays null until some code assigns it.
     */
    public static j_2 sharedConfig;

}
