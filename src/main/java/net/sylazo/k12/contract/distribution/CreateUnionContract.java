/*
 * Declares the argument-less request that creates an alliance and the view callbacks for its id,
 * its success or a failure message.
 */
package net.sylazo.k12.contract.distribution;

import io.reactivex.Observable;

import net.sylazo.k12.model.bean.UnionBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.IBaseModel;
import net.sylazo.k12.sdk.base.IBaseView;

/**
 * Model and view of creating an alliance.
 */
public interface CreateUnionContract {

    interface Model extends IBaseModel {
        Observable<BaseBean<UnionBean>> createUnion();
    }

    interface View extends IBaseView {
        /**
         * Carries the new alliance id, separate from the argument-less createUnionSuccess.
         */
        void createdUnion(String unionId);

        void createUnionSuccess();

        void createUnionFail(String msg);
    }
}
