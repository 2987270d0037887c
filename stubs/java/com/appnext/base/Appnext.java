// Stand-in for the Appnext SDK (not served here): initialisation does nothing.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
