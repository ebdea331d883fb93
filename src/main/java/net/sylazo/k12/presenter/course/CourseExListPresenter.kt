/*
 * Loads a filtered, paged course list and the course category list for the view. Categories are
 * shown at once from a JSON cache stored under the key CourseCategoryCache, and then fetched again
 * from the network. The network list replaces the view's data and rewrites the cache only when it
 * is non-empty and differs from the cached list in size, or in id, category_name or code at any
 * index. The course list always reaches the view exactly once per response: as a list on success,
 * or as null on missing data, a failed cast or a request error.
 */
package net.sylazo.k12.presenter.course

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.sylazo.k12.contract.course.CourseExListContract
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.course.CourseExListModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.helper.HttpCallback
import net.sylazo.k12.sdk.utils.CacheUtils

class CourseExListPresenter : CourseExListContract.Presenter() {
    companion object {
        fun newInstance(): CourseExListPresenter {
            return CourseExListPresenter()
        }
    }
    override fun getModel(): CourseExListContract.Model {
        return CourseExListModel()
    }

    override fun onStart() {
    }

    /**
     * The filters are forwarded in their given order, with null passed as the argument between
     * categoryId and price.
     */
    override fun getCourseList(page: Int, provinceId: String?, cityId: String?, areaId: String?, gradeId: String?, type: String?, categoryId: String?, price: String?) {
        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.requestCourseList(page, provinceId, cityId, areaId, gradeId, type, categoryId, null,price)
                            ?.subscribeWith(
                                    BasePresenter.createObserver(object : HttpCallback() {
                                        override fun onNext(baseBean: BaseBean<*>) {
                                            if (null != baseBean.data) {
                                                // The cast checks only that data is a List; any
                                                // other type throws here, is caught, and becomes a
                                                // null list for the view.
                                                try {
                                                    val list = baseBean.data as List<CourseListBean>
                                                    mIView?.bindCourseList(list)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    mIView?.bindCourseList(null)
                                                }
                                            } else {
                                                // Missing data takes the same null path as errors,
                                                // so the view has one empty case to handle.
                                                mIView?.bindCourseList(null)
                                            }
                                        }

                                        override fun onError() {
                                            mIView?.bindCourseList(null)
                                        }
                                    })))
        }
    }

    override fun getCategoryData() {
        var cacheJson = CacheUtils.readCache("CourseCategoryCache")
        var cache: MutableList<CategoryBean>? = null
        if (null != cacheJson && cacheJson.isNotEmpty()) {
            // The TypeToken supplies the full List<CategoryBean> type, so Gson builds CategoryBean
            // elements instead of generic maps.
            cache = Gson().fromJson(cacheJson, object : TypeToken<List<CategoryBean>>() {}.type);
        }
        // Cached categories are shown before the request returns; an absent or empty cache shows
        // nothing until fresh data differs from it.
        if (null != cache && cache.isNotEmpty()) {
            mIView?.setCategoryData(cache)
        }

        if (null != mRxManager) {
            mRxManager.register(
                    mIModel?.requestCategoryData()
                            ?.subscribeWith(BasePresenter.createObserver(object : HttpCallback() {
                                override fun onNext(baseBean: BaseBean<*>) {
                                    if (null != baseBean.data) {
                                        try {
                                            val mCategoryBeen = baseBean.data as MutableList<CategoryBean>
                                            var newData = false
                                            // An empty network list never counts as new, so it
                                            // cannot wipe a cached list. Otherwise the lists are
                                            // compared index by index: cache [A, B] against
                                            // network [A, C] differs at index 1 and is new, and
                                            // [B, A] against [A, B] is also new, because order
                                            // matters.
                                            newData = if (mCategoryBeen.isEmpty()) false
                                            else if (cache == null || cache.size != mCategoryBeen.size) true
                                            else {
                                                var result = false
                                                for (i in cache.indices) {
                                                    if ((cache.get(i).id != mCategoryBeen.get(i).id) || (cache.get(i).category_name != mCategoryBeen.get(i).category_name) || cache.get(i).code != mCategoryBeen.get(i).code) {
                                                        result = true
                                                        break
                                                    }
                                                }
                                                result
                                            }

                                            //新数据
                                            if (newData) {
                                                // The view is updated and the cache rewritten only
                                                // for changed data; an unchanged list leaves the
                                                // cached copy on screen and skips the write.
                                                mIView?.setCategoryData(mCategoryBeen)
                                                CacheUtils.writeCache(mCategoryBeen, "CourseCategoryCache")
                                            }

                                        } catch (e: Exception) {
                                            // Any exception from the cast, the comparison or the
                                            // cache write is only printed, and the view keeps the
                                            // cached categories.
                                            e.printStackTrace()
                                        }

                                    }

                                }
                                // A failed category request leaves whatever the cache already
                                // showed, with no retry.
                                override fun onError() {
                                }
                            })))
        }
    }
}
