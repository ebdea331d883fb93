/*
 * Requests one course's table list from the model and passes any non-null response data to the
 * view as a list of CourseTableBean; the subscription is registered with mRxManager.
 */
package net.sylazo.k12.presenter.mycourse

import net.sylazo.k12.contract.mycourse.CourseTableContract
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.model.mycourse.CourseTableModel
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.helper.HttpCallback

class CourseTablePresenter : CourseTableContract.Presenter() {
    override fun getTableList(courseid:Int) {
        mRxManager.register(mIModel.getTableList(courseid).subscribeWith(createObserver(object: HttpCallback() {
            override fun onNext(baseBean: BaseBean<*>) {
                if (baseBean.data != null) {
                    // The cast only checks that data is a MutableList; element types are erased,
                    // so a wrong element type fails later, where the view reads an item.
                    mIView.setData(baseBean.data as MutableList<CourseTableBean>)
                }
            }
            override fun onError() {

            }
        })))
    }

    override fun getModel(): CourseTableContract.Model {
        return CourseTableModel.newInstance()
    }

    override fun onStart() {
    }

    companion object {

        fun newInstance(): CourseTablePresenter {
            return CourseTablePresenter()
        }
    }

}
