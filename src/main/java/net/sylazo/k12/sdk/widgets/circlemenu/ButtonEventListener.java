package net.sylazo.k12.sdk.widgets.circlemenu;

/**
 * Circle menu callbacks. Index 0 is the main button; 1.. are the items shown when expanded.
 */
public interface ButtonEventListener {
    /**
     * Called on every tap, before the menu expands or collapses.
     */
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
