// Stand-in for Play age signals (served, but no answer here: see AgeSignalsManagerFactory): the
// answer of an age-signals check.
package com.google.android.play.agesignals;

public class AgeSignalsResult {
    private final Integer userStatus;
    private final String installId;

    public AgeSignalsResult(Integer userStatus, String installId) {
        this.userStatus = userStatus;
        this.installId = installId;
    }

    public Integer userStatus() {
        return userStatus;
    }

    public String installId() {
        return installId;
    }
}
