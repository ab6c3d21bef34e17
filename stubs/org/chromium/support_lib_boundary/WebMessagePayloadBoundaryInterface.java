/*
 * Stand-in for the newer androidx.webkit boundary interface of a web message payload (webkit 1.5
 * and later are not served): a string (type 0) or an array buffer (type 1).
 */
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {

    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
