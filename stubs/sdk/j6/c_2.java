// Stand-in for the ad SDK's initialization listener.
package j6;

public interface c_2 {
    void a(b_2 initializationStatus);
}
