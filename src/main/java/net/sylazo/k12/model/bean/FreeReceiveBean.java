package net.sylazo.k12.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeReceiveBean implements Serializable {
    /**
     * course_id : 125
     * sn : PCS201707314255816766
     * paid_time : 1501499024
     * status : paid
     * type : buy
     * payment : free
     * course_teacher_qrcode : /files/qrcode/db/db57539aa9f43272c0c31ae6c2bdf959.png
     */

    @SerializedName("course_id")
    public String courseId;//结果 课程id
    @SerializedName("sn")
    public String sn;
    @SerializedName("paid_time")
    public String paidTime;
    @SerializedName("status")
    public String status;
    @SerializedName("type")
    public String type;
    @SerializedName("payment")
    public String payment;
    @SerializedName("course_teacher_qrcode")
    public String courseTeacherQrcode; //结果 老师二维码


}
