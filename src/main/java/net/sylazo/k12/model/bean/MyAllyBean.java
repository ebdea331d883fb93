/*
 * Summarizes a user's allies: counts for allies and for diamond, silver and gold accounts, kept as
 * strings, plus share data with a url, title, content and image.
 */
package net.sylazo.k12.model.bean;

public class MyAllyBean {

    /**
     * AllyAccount : 0
     * DiamondsAccount : 0
     * silverAccount : 0
     * goldAccount : 0
     * share : {"url":"","title":"","content":"","img":""}
     */

    public String AllyAccount;
    public String DiamondsAccount;
    public String silverAccount;
    public String goldAccount;
    public Share share;

    public class Share {
        /**
         * url :
         * title :
         * content :
         * img :
         */

        public String url;
        public String title;
        public String content;
        public String img;
    }
}
