// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener), which is not served
// here. Only its type is used; no ad is ever loaded, so it is never told of one.
package com.google.android.gms.ads;

public abstract class AdListener {
}
