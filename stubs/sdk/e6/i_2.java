// Stand-in for the ad SDK's full-screen callback: a() dismissed, b() failed to show, d() shown.
package e6;

public abstract class i_2 {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void d() {
    }
}
