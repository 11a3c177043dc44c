// Stand-in for the ad SDK's initialization status; it carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * Empty in this stub; the SDK's interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
