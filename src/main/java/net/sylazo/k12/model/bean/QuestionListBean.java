/*
 * Represents one question thread: its task, title, author, post count, attachment ids and
 * attachment entries, and the posts that reply to it.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class QuestionListBean {
    /**
     * id : 8482
     * task_name : [考试模块] 【24期】开学季附件测试
     * title : 同学附件测试
     * taskId : 100779
     * postNum : 1
     * attachmentIds : [7130]
     * createdTime : 2020-10-15T12:59:38
     */

    public int id;
    public String task_name;
    public String title;
    public String user_phone;
    public String user_profile;
    public int taskId;
    public int userId;
    public int postNum;
    /**
     * attachmentIds holds plain numeric ids, while attachments holds entries with a string id and
     * a uri.
     */
    public List<Integer> attachmentIds;
    public String createdTime;
    public List<AttachmentsBean> attachments;
    public List<PostsBean> posts;


    public static class AttachmentsBean {
        /**
         * id : 48779
         */

        public String id;
        public String uri;
    }

    public static class PostsBean {
        /**
         * id : 8483
         * content : 输入测试回复内容[em_0][em_3]
         * createdTime : 2020-10-15T12:59:47
         */

        public int id;
        /**
         * content is raw text that may embed emoji tokens such as [em_0][em_3], as in the sample.
         */
        public String content;
        public String user_phone;
        public String user_profile;
        public int userId;
        public String createdTime;
    }
}
