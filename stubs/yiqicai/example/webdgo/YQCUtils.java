// Stand-in for the remote splash service (service not rebuilt): it shows nothing, so the home
// screen goes on.
package yiqicai.example.webdgo;

import android.app.Activity;

public class YQCUtils {
    public static void splashAction(Activity activity) {
    }
}
