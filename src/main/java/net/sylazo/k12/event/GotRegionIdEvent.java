/*
 * Field-less event. Only its type carries meaning, since it holds no data.
 */
package net.sylazo.k12.event;

public class GotRegionIdEvent {
}
