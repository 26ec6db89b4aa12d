// Stand-in for the ad SDK's ad request; it carries nothing.
package com.google.ads;

public class AdRequest {
}
