/*
 * Declares the contract for saving a delivery address. One Model call sends nine String fields and
 * returns an Observable of BaseBean<Object>, the Presenter mirrors it exactly, and the View's only
 * callback takes no arguments.
 */
package net.sylazo.k12.contract.mine.address;

import io.reactivex.Observable;

import net.sylazo.k12.sdk.base.BaseBean;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

public interface AddEditAddrContract {
    interface View extends IBaseActivity{
        void addEditAddr();
    }

    interface Model extends IBaseModel{
        /**
         * All nine parameters are Strings, including isDefault and addressId, so argument order
         * must match between callers and implementations.
         */
        Observable<BaseBean<Object>> addEditAddr(String token, String name, String phone, String province, String city, String district, String detailAddress, String isDefault, String addressId);
    }

    abstract class Presenter extends BasePresenter<AddEditAddrContract.Model,AddEditAddrContract.View>{
        public abstract void addEditAddr(String token, String name, String phone, String province, String city, String district, String detailAddress, String isDefault, String addressId);

    }
}
