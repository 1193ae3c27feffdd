// Stand-in for the app's log service (it uploads groups of log events); here a group is only
// logged.
package com.oblatix.ezvizlog;

import android.util.Log;

public class OblatixLog {
    public static void group(String group) {
        Log.i("OblatixLog", group);
    }
}
