// Stand-in for Play age signals (served, but no answer here: see AgeSignalsManagerFactory): checks
// the user's age signals.
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

public interface AgeSignalsManager {
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
