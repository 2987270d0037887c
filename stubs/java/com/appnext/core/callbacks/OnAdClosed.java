// Stand-in for the Appnext SDK (not served here): close callback.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
