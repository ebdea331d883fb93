package net.sylazo.k12.model.bean;

public class MainBean {

    /**
     * Set only by the constructor and never read here.
     */
    private int selectPosition;

    public MainBean(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
