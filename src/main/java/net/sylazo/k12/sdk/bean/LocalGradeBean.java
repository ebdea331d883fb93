package net.sylazo.k12.sdk.bean;

import java.io.Serializable;

/**
 * Serializable so a chosen grade can be passed in a Bundle or stored; ids are strings.
 */
public class LocalGradeBean implements Serializable{

    /**
     * gradeId : 1
     * gradeName : 一年级
     * levelId : 1
     * levelName : 小学
     */

    public String gradeId;
    public String gradeName;
    public String levelId;
    public String levelName;
}
