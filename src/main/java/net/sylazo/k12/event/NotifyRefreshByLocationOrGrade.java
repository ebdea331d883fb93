/*
 * Field-less event. Its type alone is the message, so receivers get no data.
 */
package net.sylazo.k12.event;

public class NotifyRefreshByLocationOrGrade {
}
