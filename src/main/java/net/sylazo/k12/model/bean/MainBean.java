/*
 * Holds a single selected position, which only the constructor sets.
 */
package net.sylazo.k12.model.bean;

public class MainBean {

    private int selectPosition;

    public MainBean(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
