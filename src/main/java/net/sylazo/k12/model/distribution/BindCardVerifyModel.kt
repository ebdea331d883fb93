package net.sylazo.k12.model.distribution

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.sylazo.k12.contract.distribution.BindCardVerifyContract
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.utils.SpUtils

/**
 * SMS code type of the card-binding check, next to 1 (register) and 2 (password) of api/v1/auth/1001.
 */
const val CODE_TYPE_BIND_CARD = "3"

/**
 * Model of the SMS check before binding a card: the code goes to the logged-in user's phone.
 */
class BindCardVerifyModel : BindCardVerifyContract.Model {

    companion object {
        fun newInstance(): BindCardVerifyModel = BindCardVerifyModel()
    }

    override fun requestCode(): Observable<BaseBean<Any>> {
        // The code goes to the stored phone with no sign.
        return RetrofitUtils.apiService.sendCode(SpUtils.getPhone(), CODE_TYPE_BIND_CARD, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestVerifyResult(code: String): Observable<BaseBean<Any>> {
        // It must use the same code type as requestCode, or the code will not match the one sent.
        return RetrofitUtils.apiService.verifyBankRecognizeCode(SpUtils.getToken(), SpUtils.getPhone(), code, CODE_TYPE_BIND_CARD)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits 0 at once, then one more value a second, time values in all, then completes.
     */
    override fun waitTime(time: Long): Flowable<Long> {
        // With time 60, this emits 0 to 59 over about 59 seconds. Time 0 completes at once, and a
        // negative time throws IllegalArgumentException.
        return Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
