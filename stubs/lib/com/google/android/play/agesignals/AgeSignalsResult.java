// Stand-in for Play age signals (served, but no answer here: see AgeSignalsManagerFactory): the
// answer of an age-signals check.
package com.google.android.play.agesignals;

public class AgeSignalsResult {
    private final Integer userStatus;

    public AgeSignalsResult(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public Integer userStatus() {
        return userStatus;
    }
}
