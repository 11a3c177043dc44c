// Stand-in for the ad SDK's interstitial ad. There is no ad network here: every load answers,
// on the main thread like the real SDK, with a no-fill error, so no interstitial is ever shown.
package n6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class a_2 {
    public static void a(Context context, String adUnitId, e6.e_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new e6.j_2(3, "com.google.android.gms.ads", "No fill."));
            }
        });
    }

    public abstract void b(e6.i_2 callback);

    public abstract void d(Activity activity);
}
