/*
 * Stand-in for the Twitter Kit's Tweet model (the Twitter SDK is served by no registry): the
 * response of a sent direct message, whose fields the app does not read.
 */
package com.twitter.sdk.android.core.models;

public class Tweet {
}
