/*
 * Fetches the user profile for a token through the api getUserInfo call, doing the work on an io
 * thread and delivering the result on the Android main thread.
 */
package net.sylazo.k12.model.mine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.sylazo.k12.contract.mine.GetUserInfoContract;
import net.sylazo.k12.model.bean.UserInfoBean;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.base.BaseBean;

public class GetUserInfoModel implements GetUserInfoContract.Model {

  /**
   * Despite its name, getInstance returns a new object on each call.
   */
  public static GetUserInfoModel getInstance() {
    return new GetUserInfoModel();
  }

  @Override
  public Observable<BaseBean<UserInfoBean>> getUserInfo(String token) {
      return RetrofitUtils.INSTANCE.getApiService().getUserInfo(token)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
  }
}
