/*
 * Carries a single flag saying whether a network connection was found.
 */
package com.peldavio.nearmefind.pojos;

public class NetworkDetails {

    public boolean isConnected = false;

    public NetworkDetails(boolean isNetworkConnected) {
        this.isConnected = isNetworkConnected;
    }

}
