/*
 * Fluent setup for a counting animation: give a number and a duration, optionally an end callback,
 * then start.
 */
package net.sylazo.k12.ui.distribution.utils.risenumberview;

public interface RiseNumberBase {
    RiseNumberTextView withNumberFloat(String number);
    RiseNumberTextView withNumberInt(int number);
    RiseNumberTextView setDuration(long duration);
    void setOnEnd(RiseNumberTextView.EndListener callback);
    void start();
}
