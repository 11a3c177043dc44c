// Stand-in for the ad SDK's ad error.
package e6;

public class a_2 {
}
