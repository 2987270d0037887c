// Stand-in for the Facebook Audience Network SDK (not served here): only used as a field type.
package com.facebook.ads;

public class NativeBannerAd {
}
