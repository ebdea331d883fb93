/*
 * Declares a real-name check on an ID number and name, and the submission of identity details,
 * each with a success and a fail callback.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.IdentityBean;
import net.sylazo.k12.model.bean.RealNameAuthBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of the real-name check and identity submission.
 */
public interface IdentityScanContract {

    interface Model extends IBaseModel {
        /**
         * Returns RealNameAuthBean unwrapped, while postIdentity wraps IdentityBean in BaseBean.
         */
        Observable<RealNameAuthBean> realNameAuth(String idCard, String realName);

        /**
         * Arguments run ID number, name, birthday, residence; realNameAuth also puts the ID number
         * before the name.
         */
        Observable<BaseBean<IdentityBean>> postIdentity(String idNumber, String relName, String birthDay, String residence);
    }

    interface View extends IBaseView {
        void realNameAuthSuccess();

        void realNameAuthFail(String msg);

        void postIdentitySuccess();

        void postIdentityFail(String msg);
    }
}
