// Stand-in for the ad SDK's initialization status; it carries nothing.
package j6;

public interface b_2 {
}
