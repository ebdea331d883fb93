/*
 * Supplies the bank-name list and submits the card binding. getBankNameList first shows a list
 * cached under a fixed key, if one parses and is non-empty. It then requests the list from the
 * network and shows and caches that list only when it differs from the cached one. getBindResult
 * reports the outcome of the bind request to the view as a boolean.
 */
package net.sylazo.k12.presenter.distribution

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.sylazo.k12.contract.distribution.BindCardContract
import net.sylazo.k12.model.bean.BankNameBean
import net.sylazo.k12.model.distribution.BindCardModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.CacheUtils

class BindCardPresenter : BindCardContract.Presenter() {
    override fun getCardInfo() {

    }

    override fun getBankNameList() {
        // The same key is used for the read here and the write after a changed network result, so
        // the two stay in step.
        val cacheKey: String = "BankNameListCache"

        val cacheStr = CacheUtils.readCache(cacheKey)
        var cache: MutableList<BankNameBean>? = null
        if (!cacheStr.isNullOrBlank()) {
            try {
                // A TypeToken keeps the element type for Gson, which a plain List class would lose
                // to erasure.
                val type = object : TypeToken<List<BankNameBean>>() {}.type
                cache = Gson().fromJson(cacheStr, type)
            } catch (e: Exception) {
                // A cache that fails to parse leaves cache null, so any non-empty network list is
                // treated as changed.
                e.printStackTrace()
            }
        }
        if (cache != null && !cache.isEmpty()) {//当本地的数据列表接口保存有数据时 就返回本地的
            mIView?.bindBankNameList(cache)
        }

        mRxManager?.register(
                mIModel?.requestBankNameList()?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        if (baseBean.data != null) {
                            try {
                                // Data that is not a list throws here and is swallowed by the
                                // catch, leaving the view and the cache unchanged.
                                val bean: MutableList<BankNameBean> = baseBean.data as MutableList<BankNameBean>

                                // An empty network list is neither shown nor saved, so an earlier
                                // non-empty cache is kept.
                                if (!bean.isEmpty()) {//并且更新缓存

                                    // Starts true, so with no cache or a size difference the list
                                    // counts as changed; only same-sized lists go through the
                                    // loop.
                                    var isChange = true
                                    if (cache != null && cache.size == bean.size) {
                                        // Each matching pair sets isChange to false and the first
                                        // mismatch sets it back to true and stops; for cache [A,
                                        // B] against network [A, C], index 0 gives false and index
                                        // 1 gives true.
                                        for (i in 0 until cache.size) {
                                            if (cache[i].b_id != bean[i].b_id
                                                    || cache[i].bank_name != bean[i].bank_name) {
                                                isChange = true
                                                break
                                            }
                                            isChange = false
                                        }
                                    }

                                    if (isChange) {//当显示的和请求到的不一致时 更新显示
                                        mIView?.bindBankNameList(bean)

                                        CacheUtils.writeCache(bean, cacheKey)//更新缓存 只有List有内容才保存
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                    // A failed request does nothing, so any cached list already shown stays on
                    // screen.
                    override fun onError() {

                    }
                }))
        )

    }

    override fun getBindResult(cardNum: String, bankName: String, childBankName: String, userName: String) {
        mRxManager?.register(
                mIModel?.requestBindResult(cardNum, bankName, childBankName, userName)?.subscribeWith(createObserver(object : HttpCallback() {
                    override fun onNext(baseBean: BaseBean<*>) {
                        // Any response that reaches onNext counts as a successful bind, whatever
                        // its data holds.
                        mIView?.bindResult(true)
                    }

                    override fun onError() {
                        mIView?.bindResult(false)
                    }
                }))
        )
    }

    override fun onStart() {}

    companion object {
        fun newInstance() = BindCardPresenter()
    }

    override fun getModel(): BindCardContract.Model = BindCardModel.newInstance()
}
