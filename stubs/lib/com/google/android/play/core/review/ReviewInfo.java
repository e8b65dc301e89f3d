// Stand-in for Play in-app review (served only outside Maven Central): a token for one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
