package net.sylazo.k12.contract.mine.address;

import io.reactivex.Observable;

import java.util.List;

import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * Contract for the address list screen: list, set default and delete.
 */
public interface AddrMangerContract {
    interface View extends IBaseActivity {
        void getAddrList(List<GetGoodAddrListBean> list);
        /**
         * Both write actions carry an Object payload, so the view gets only a no-argument callback
         * after each.
         */
        void setDefaultAddr();
        void deleteAddr();
    }

    interface Model extends IBaseModel {
        Observable<BaseBean<List<GetGoodAddrListBean>>> getAddrList(String userId);
        /**
         * The parameter is named id here and addressId in deleteAddr, and both are passed as
         * Strings.
         */
        Observable<BaseBean<Object>> setDefaultAddr(String userId,String id );
        Observable<BaseBean<Object>> deleteAddr(String userId,String addressId );
    }

    abstract class Presenter extends BasePresenter<AddrMangerContract.Model, AddrMangerContract.View> {
        public abstract void getAddrList(String userId);
        public abstract void setDefaultAddr(String userId,String id );
        public abstract void deleteAddr(String userId,String addressId );

    }
}
