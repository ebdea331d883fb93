/*
 * Event carrying a chosen grade's id and name together with a GradeAdapter.ResetGradeListListener,
 * all set through the constructor.
 */
package net.sylazo.k12.event;

import net.sylazo.k12.adapter.main.GradeAdapter;

public class MainGradeClickEvent {
    public String id ;
    public String name ;
    public GradeAdapter.ResetGradeListListener listListener;

    public MainGradeClickEvent(String id, String name,GradeAdapter.ResetGradeListListener listListener) {
        this.id = id;
        this.name = name;
        this.listListener = listListener;
    }
}
