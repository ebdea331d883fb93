/*
 * Callback that receives a newly chosen year and month pair.
 */
package net.sylazo.k12.ui.distribution.commission.listener;

public interface DateTimeUpdateListener {
    void dateUpdate(int year, int month);
}
