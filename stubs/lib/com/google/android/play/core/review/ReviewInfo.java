// Stand-in for Play in-app review (served, but no flow here: see ReviewManagerFactory): a token for
// one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
