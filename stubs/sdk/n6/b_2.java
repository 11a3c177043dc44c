// Stand-in for the ad SDK's interstitial load callback: a() failed, b() loaded.
package n6;

public abstract class b_2 {
    public void a(e6.j_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
