package net.sylazo.k12.model.bean;

/**
 * One row of a flattened grade list: type 0 is a level header, type 1 a selectable grade.
 */
public class CustomGradeBean {
    private int type;
    private String grade_id;
    private String grade_name;

    /**
     * There are no setters, so a row cannot change after it is built.
     */
    public CustomGradeBean(int type, String grade_id, String grade_name) {
        this.type = type;
        this.grade_id = grade_id;
        this.grade_name = grade_name;
    }

    public int getType() {
        return type;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }
}
