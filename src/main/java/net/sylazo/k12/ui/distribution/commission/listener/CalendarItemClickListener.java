/*
 * Callback that reports the day number tapped in a calendar.
 */
package net.sylazo.k12.ui.distribution.commission.listener;

public interface CalendarItemClickListener {
    void onItemClick(int day);
}
