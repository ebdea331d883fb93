/*
 * Event holding one public flag, isFromVPSlide, set once through the constructor.
 */
package net.sylazo.k12.event;

public class FragmentHiddenReason {
    public boolean isFromVPSlide;

    public FragmentHiddenReason(boolean isFromVPSlide) {
        this.isFromVPSlide = isFromVPSlide;
    }
}
