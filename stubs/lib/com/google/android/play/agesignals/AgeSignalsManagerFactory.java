// Stand-in for Play age signals (not served by any registry): the manager answers with the user
// status set by setUserStatus (0, verified, unless set), and prints "agesignals> ..." for each check.
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManagerFactory {
    private static volatile Integer sUserStatus = 0;

    public static void setUserStatus(Integer userStatus) {
        sUserStatus = userStatus;
    }

    public static AgeSignalsManager create(Context context) {
        return request -> {
            System.out.println("agesignals> checkAgeSignals userStatus=" + sUserStatus);
            return Tasks.forResult(new AgeSignalsResult(sUserStatus, "install-" + context.getPackageName()));
        };
    }
}
