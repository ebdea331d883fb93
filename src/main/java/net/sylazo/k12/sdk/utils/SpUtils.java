/*
 * Stores the app's local user settings as key/value pairs in one private SharedPreferences file
 * named after the package, and gives each key a static getter and setter. Every setter opens a
 * fresh editor through getEditor and writes with apply, so later getters see the value at once
 * while the disk write happens in the background. Most string setters turn null into a fixed
 * fallback before writing, and getters return a fallback when a key was never written. The region
 * and grade objects are stored as JSON text through JsonUtils. clearAll resets the login and
 * verification keys by calling the individual setters in turn.
 */
package net.sylazo.k12.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.sylazo.k12.sdk.app.BaseApp;
import net.sylazo.k12.sdk.bean.LocalGradeBean;
import net.sylazo.k12.sdk.bean.LocalRegionBean;

public class SpUtils {
    /**
     * Computed once when the class is loaded, so BaseApp's instance must already exist before any
     * method here is first used.
     */
    private static final String SP_FILE_NAME = BaseApp.Companion.getInstance().getPackageName() + ".local.config";
    private static final String GRADE_ID = "grade_id";
    private static final String PHONE = "phone";
    private static final String IDENTITY = "identity";
    private static final String GRADE_NAME = "grade_name";
    private static final String AVATAR = "avatar";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user.name";
    private static final String TOKEN = "token";
    private static final String IS_GRADE = "is.grade";
    private static final String TIKU_TOKEN = "tk.token";
    private static final String COOKIE = "cookie";

    private static final String LOCAL_REGION = "local.region";
    private static final String POSITION_GRADE = "position.grade";
    private static final String GRADE = "grade";

    private static final String GUIDE_VERSION_SHOWED = "gd.vs.showed";

    private static final String FR_ID_NUMBER = "fr_IDnumber";
    private static final String FR_REAL_NAME = "fr_relName";
    private static final String FR_RZ_INFO = "fr_rzinfo";
    private static final String FR_BANKS = "fr_banks";
    private static final String FR_BANK_NUM = "fr_bank_num";
    private static final String FR_RZLM = "fr_rzlm";

    /**
     * Codes stored under IDENTITY by setIDENTITY; a stored 0 means the input matched none of
     * these.
     */
    public static final int IDENTITY_STUDENT = 1;
    public static final int IDENTITY_TEACHER = 2;
    public static final int IDENTITY_AGENT = 3;
    /**
     * Held only in memory and never written to the preferences file, so it is null again after the
     * process restarts.
     */
    private static String sFrOpenId;
    private static final String LAST_NOTIFY_TIME = "last_notify_time";

    //年级位置
    public static void setPositionGrade(int grade) {
        getEditor().putInt(POSITION_GRADE, grade).apply();
    }

    public static int getPositionGrade() {
        // Falls back to 1 when no position has been saved.
        return getSp().getInt(POSITION_GRADE, 1);
    }

    public static void setGradeId(String gradeId) {
        if (gradeId == null) {
            gradeId = "";
        }
        getEditor().putString(GRADE_ID, gradeId).apply();
    }

    public static String getPhone() {
        return getSp().getString(PHONE, "");
    }

    public static void setphone(String phone) {
        if (phone == null) {
            phone = "";
        }
        getEditor().putString(PHONE, phone).apply();
    }

    public static int getIDENTITY() {
        return getSp().getInt(IDENTITY, 0);
    }

    /**
     * Maps a string code to an int: "1", "2" and "3" give the student, teacher and agent
     * constants, and anything else, including null or "", stores 0.
     */
    public static void setIDENTITY(String identity) {
        if (identity == null) {
            identity = "";
        }
        int result = 0;
        if (identity.equals("1")) {
            result = IDENTITY_STUDENT;
        } else if (identity.equals("2")) {
            result = IDENTITY_TEACHER;
        } else if (identity.equals("3")) {
            result = IDENTITY_AGENT;
        }
        getEditor().putInt(IDENTITY, result).apply();
    }

    public static String getGradeId() {
        return getSp().getString(GRADE_ID, "");
    }

    public static void setGradeName(String name) {
        if (name == null) {
            name = "";
        }
        getEditor().putString(GRADE_NAME, name).apply();
    }

    public static String getGradeName() {
        return getSp().getString(GRADE_NAME, "");
    }

    public static void setAvatar(String avatar) {
        if (avatar == null) {
            avatar = "";
        }
        getEditor().putString(AVATAR, avatar).apply();
    }

    public static String getAvatar() {
        return getSp().getString(AVATAR, "");
    }

    public static void setToken(String token) {
        if (token == null) {
            token = "";
        }
        getEditor().putString(TOKEN, token).apply();
    }

    public static String getToken() {
        return getSp().getString(TOKEN, "");
    }

    public static void setIsGrade(boolean isGrade) {
        getEditor().putBoolean(IS_GRADE, isGrade).apply();
    }

    public static boolean getIsGrade() {
        return getSp().getBoolean(IS_GRADE, false);
    }

    public static void setTikuToken(String tikuToken) {
        if (tikuToken == null) {
            tikuToken = "";
        }
        getEditor().putString(TIKU_TOKEN, tikuToken).apply();
    }

    public static String getTikuToken() {
        return getSp().getString(TIKU_TOKEN, "");
    }

    public static void setCookie(String cookie) {
        // Skips the write when the value matches what is stored; because getCookie defaults to "",
        // passing "" on a fresh store writes nothing.
        if (TextUtils.equals(cookie, getCookie())) {
            return;
        }
        // A null cookie leaves the stored one untouched rather than clearing it.
        if (cookie != null) {
            getEditor().putString(COOKIE, cookie).apply();
        }
    }

    public static String getCookie() {
        return getSp().getString(COOKIE, "");
    }

    /**
     * 获取SharedPreferences
     *
     * @return 对应sp文件
     */
    private static SharedPreferences getSp() {
        // Looks the file up on every call instead of caching the SharedPreferences object, so each
        // getter and setter goes through the application instance.
        return BaseApp.Companion.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取sp编辑器
     *
     * @return 对应sp的编辑器
     */
    private static SharedPreferences.Editor getEditor() {
        return getSp().edit();
    }


    /**
     * 设置本地地区对象
     *
     * @param region Value
     */
    public static void setLocalRegion(LocalRegionBean region) {
        // Null is ignored, so this method cannot clear a saved region.
        if (region == null) {
            return;
        }
        getEditor().putString(LOCAL_REGION, JsonUtils.toJson(region)).apply();
    }

    /**
     * 获取本地地区对象
     *
     * @return Value
     */
    public static LocalRegionBean getLocalRegion() {
        // Returns null both when nothing was saved and when JsonUtils throws while parsing the
        // stored text.
        String info = getSp().getString(LOCAL_REGION, "");
        try {
            if (!TextUtils.isEmpty(info))
                return JsonUtils.json2Bean(info, LocalRegionBean.class);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置本地的年级
     */
    public static void setGrade(LocalGradeBean bean) {
        // As with the region, null leaves the previously saved grade in place.
        if (bean == null) {
            return;
        }
        getEditor().putString(GRADE, JsonUtils.toJson(bean)).apply();
    }

    /**
     * 获取本地年级
     */
    public static LocalGradeBean getGrade() {
        // Null when unset or when the stored JSON cannot be turned back into a LocalGradeBean.
        String grade = getSp().getString(GRADE, "");
        try {
            if (!TextUtils.isEmpty(grade))
                return JsonUtils.json2Bean(grade, LocalGradeBean.class);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置引导页状态
     */
    public static void setGuideVersion(boolean status) {
        // The key carries the current app version code, e.g. version 12 writes "gd.vs.showed12",
        // so each new version code starts with the flag reading false.
        getEditor().putBoolean(GUIDE_VERSION_SHOWED + AppUtils.getAppVersionCode(), status).apply();
    }

    /**
     * 获取引导页状态
     */
    public static boolean getGuideVersion() {
        return getSp().getBoolean(GUIDE_VERSION_SHOWED + AppUtils.getAppVersionCode(), false);
    }

    /**
     * 清除前一个版本的引导页
     */
    public static void removeLastGuideVersion() {
        // Deletes only the key for the version code one below the current one; with version 12
        // that is "gd.vs.showed11", and flags from older versions stay in the file.
        getEditor().remove(GUIDE_VERSION_SHOWED + (AppUtils.getAppVersionCode() - 1)).apply();
    }


    /**
     * 设置UserId
     */
    public static void setUserId(String userId) {
        // Null becomes "0", matching the getter's default for an unset id.
        if (userId == null) {
            userId = "0";
        }
        getEditor().putString(USER_ID, userId).apply();
    }

    /**
     * 获取UserId
     */
    public static String getUserId() {
        return getSp().getString(USER_ID, "0");
    }


    /**
     * 设置用户姓名
     */
    public static void setUserName(String name) {
        if (name == null) {
            // Null becomes "学生", the same value getUserName returns when nothing is stored.
            name = "学生";
        }
        getEditor().putString(USER_NAME, name).apply();
    }

    /**
     * 获取用户姓名
     */
    public static String getUserName() {
        return getSp().getString(USER_NAME, "学生");
    }


    //认证信息

    public static void setFrIdNumber(String fr_IdNumber) {
        if (fr_IdNumber == null) {
            fr_IdNumber = "";
        }
        getEditor().putString(FR_ID_NUMBER, fr_IdNumber).apply();
    }

    public static String getFrIdNumber() {
        // An id number that was never written reads as "0", while one cleared through the setter
        // (null or "") reads as "".
        return getSp().getString(FR_ID_NUMBER, "0");
    }


    public static void setFrRealName(String fr_realName) {
        if (fr_realName == null) {
            fr_realName = "";
        }
        getEditor().putString(FR_REAL_NAME, fr_realName).apply();
    }

    public static String getFrRealName() {
        return getSp().getString(FR_REAL_NAME, "");
    }

    public static void setFrRzInfo(String fr_rzInfo) {
        if (fr_rzInfo == null) {
            fr_rzInfo = "";
        }
        getEditor().putString(FR_RZ_INFO, fr_rzInfo).apply();
    }

    public static String getFrRzInfo() {
        // Defaults to "1" when unset; clearAll writes "" here, so after a clear the getter returns
        // "" instead.
        return getSp().getString(FR_RZ_INFO, "1");
    }

    public static void setFrBanks(String banks) {
        if (banks == null) {
            banks = "";
        }
        getEditor().putString(FR_BANKS, banks).apply();
    }

    public static String getFrBanks() {
        return getSp().getString(FR_BANKS, "");
    }

    public static void setFrBankNum(String bankNum) {
        if (bankNum == null) {
            bankNum = "";
        }
        getEditor().putString(FR_BANK_NUM, bankNum).apply();
    }

    public static String getFrBankNum() {
        return getSp().getString(FR_BANK_NUM, "");
    }

    public static void setFrRzlm(String Rzlm) {
        if (Rzlm == null) {
            Rzlm = "";
        }
        getEditor().putString(FR_RZLM, Rzlm).apply();
    }

    public static String getFrRzlm() {
        // Defaults to "0" when unset, but returns "" after clearAll.
        return getSp().getString(FR_RZLM, "0");
    }

    public static void setFrOpenId(String openId) {
        sFrOpenId = openId;
    }

    public static String getFrOpenId() {
        return sFrOpenId;
    }

    public static void setLastNotifyTime(long lastTime) {
        getEditor().putLong(LAST_NOTIFY_TIME, lastTime).apply();
    }

    public static long getLastNotifyTime() {
        // 0 when no time has been recorded.
        return getSp().getLong(LAST_NOTIFY_TIME, 0);
    }

    /**
     * 清除所有信息
     */
    public static void clearAll() {
        // Writes "" to the token, avatar, phone, user id and verification keys and 0 to identity,
        // each through its own apply; grade, region, position, cookie, tiku token, user name,
        // notify time and guide flags keep their values. setUserId("") stores "", not "0", so
        // getUserId returns "" after a clear.
        setToken("");
        setAvatar("");
        setphone("");
        setUserId("");
        setFrRzlm("");
        setFrRzInfo("");
        setFrRealName("");
        setFrIdNumber("");
        setFrBankNum("");
        setFrBanks("");
        setIDENTITY("");
    }

}
