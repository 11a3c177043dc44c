// Stand-in for the ad SDK's entry point (initialize). No ad network runs here.
package e6;

import android.content.Context;

public class l_2 {
    public static void a(Context context, j6.c_2 listener) {
        listener.a(new j6.b_2() {});
    }
}
