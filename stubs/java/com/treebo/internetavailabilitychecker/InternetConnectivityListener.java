// Replacement for treebo's InternetAvailabilityChecker (not served here): told when connectivity changes.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
