// Stand-in for Play age signals. The real one (com.google.android.play:age-signals; 0.0.3 has the
// members PlayAgeManager calls) is served by Maven Central; tried here under Robolectric, the store
// age check fails at once with its AgeSignalsException -2 (PLAY_STORE_NOT_FOUND): it asks the Play
// Store app, which is not here. This manager answers every check with user status 0 (verified),
// and prints "agesignals> ..." for each check.
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManagerFactory {
    public static AgeSignalsManager create(Context context) {
        return request -> {
            System.out.println("agesignals> checkAgeSignals userStatus=0");
            return Tasks.forResult(new AgeSignalsResult(0));
        };
    }
}
