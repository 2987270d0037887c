// Stand-in for the Facebook Audience Network SDK (not served here): an ad; nothing ever loads.
package com.facebook.ads;

public interface Ad {
}
