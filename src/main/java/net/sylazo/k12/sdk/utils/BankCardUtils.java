package net.sylazo.k12.sdk.utils;

import android.content.Context;

/**
 * 银行名称对应的图标；图标按 ic_bank_/img_bank_big_/img_bank_small_ 加银行代码命名，没有时返回 0
 */
public class BankCardUtils {
    private static final String[][] BANKS = {
            {"工商", "icbc"}, {"建设", "ccb"}, {"农业", "abc"}, {"中国银行", "boc"}, {"交通", "bocom"},
            {"招商", "cmb"}, {"邮政", "psbc"}, {"民生", "cmbc"}, {"光大", "ceb"}, {"中信", "citic"},
            {"兴业", "cib"}, {"浦发", "spdb"}, {"广发", "cgb"}, {"平安", "pab"}, {"华夏", "hxb"}};

    private static String code(String name) {
        if (name != null) {
            for (String[] bank : BANKS) {
                if (name.contains(bank[0])) {
                    return bank[1];
                }
            }
        }
        return "other";
    }

    private static int drawable(String name) {
        Context app = AppUtils.getApp();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    public static int getBankIconByName(String name) {
        return drawable("ic_bank_" + code(name));
    }

    public static int getBankBigImgByName(String name) {
        return drawable("img_bank_big_" + code(name));
    }

    public static int getBankSmallImgByName(String name) {
        int id = drawable("img_bank_small_" + code(name));
        return id > 0 ? id : drawable("img_bank_small_other");
    }

    /** 只显示卡号后四位 */
    public static String getHiddenBankNum(String num) {
        if (num == null || num.length() <= 4) {
            return num;
        }
        return "**** **** **** " + num.substring(num.length() - 4);
    }
}
