/*
 * Reads this app's versionCode from the package manager and returns 0 if the package cannot be
 * found.
 */
package peldedex.youda.com.peldedex.Tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /*本应用的 versionCode*/
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
