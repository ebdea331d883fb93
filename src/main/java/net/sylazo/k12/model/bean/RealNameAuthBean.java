/*
 * Holds a real-name check result: a reason text, an error code, and a result with the name, the id
 * number and a numeric res flag.
 */
package net.sylazo.k12.model.bean;

import com.google.gson.Gson;

public class RealNameAuthBean {

    /**
     * reason : 车牌号码识别成功
     * result : {"realname":"","idcard":"","res":1}
     * error_code : 0
     */

    public String reason;
    public ResultBean result;
    public int error_code;


    /**
     * Parses a JSON string with a new Gson instance each call; malformed JSON makes Gson throw a
     * JsonSyntaxException.
     */
    public static RealNameAuthBean objectFromData(String str) {

        return new Gson().fromJson(str, RealNameAuthBean.class);
    }


    public static class ResultBean {
        /**
         * res : 1
         */

        public String realname;
        public String idcard;
        public int res;

        public static ResultBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultBean.class);
        }


    }
}
