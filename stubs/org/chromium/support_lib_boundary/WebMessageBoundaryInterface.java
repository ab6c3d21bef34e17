/*
 * Stand-in for the newer androidx.webkit boundary interface of a posted web message (webkit 1.5
 * and later are not served; the served 1.4.0 one has no getMessagePayload). It replaces the 1.4.0
 * interface with the same members plus getMessagePayload, which app/bridge/TaggedHolder.kt calls.
 */
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageBoundaryInterface extends FeatureFlagHolderBoundaryInterface {

    String getData();

    InvocationHandler[] getPorts();

    InvocationHandler getMessagePayload();
}
