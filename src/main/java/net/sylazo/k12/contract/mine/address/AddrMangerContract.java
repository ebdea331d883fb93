/*
 * Declares the contract for managing saved addresses: listing them, marking one as default and
 * deleting one. Each Model method returns an RxJava Observable of BaseBean and has a Presenter
 * counterpart with the same parameters. The View receives the list as GetGoodAddrListBean items
 * and argument-free callbacks for the other two.
 */
package net.sylazo.k12.contract.mine.address;

import io.reactivex.Observable;

import java.util.List;

import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface AddrMangerContract {
    interface View extends IBaseActivity {
        void getAddrList(List<GetGoodAddrListBean> list);
        void setDefaultAddr();
        void deleteAddr();
    }

    interface Model extends IBaseModel {
        Observable<BaseBean<List<GetGoodAddrListBean>>> getAddrList(String token);
        /**
         * setDefaultAddr and deleteAddr both identify the address by the same String addressId
         * alongside the token.
         */
        Observable<BaseBean<Object>> setDefaultAddr(String token,String addressId );
        Observable<BaseBean<Object>> deleteAddr(String token,String addressId );
    }

    abstract class Presenter extends BasePresenter<AddrMangerContract.Model, AddrMangerContract.View> {
        public abstract void getAddrList(String token);
        public abstract void setDefaultAddr(String token,String addressId );
        public abstract void deleteAddr(String token,String addressId );

    }
}
