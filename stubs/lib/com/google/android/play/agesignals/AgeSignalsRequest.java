// Stand-in for Play age signals (served, but no answer here: see AgeSignalsManagerFactory): an
// age-signals request.
package com.google.android.play.agesignals;

public class AgeSignalsRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public AgeSignalsRequest build() {
            return new AgeSignalsRequest();
        }
    }
}
