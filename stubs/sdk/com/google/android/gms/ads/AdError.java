// Stand-in for the ad SDK's ad error.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain in this stub, while the SDK's AdError has getters for them.
 */
public class AdError {
}
