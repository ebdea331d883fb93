package net.sylazo.k12;

import android.database.sqlite.SQLiteDatabase;

import net.sylazo.k12.app.MyApplication;
import net.sylazo.k12.greendao.DaoMaster;
import net.sylazo.k12.greendao.DaoSession;
import net.sylazo.k12.sdk.constant.CommonConstants;

public class DaoUtil {

    private static DaoSession mSession;

    /**
     * Synchronized so concurrent first callers build one session over the single "sylazo" database;
     * every later call returns that same cached session.
     */
    public static synchronized DaoSession getDaoSession() {
        if (mSession == null) {
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(MyApplication.Companion.getInstance(), CommonConstants.DB_NAME).getWritableDatabase();
            mSession = new DaoMaster(db).newSession();
        }
        return mSession;
    }

}
