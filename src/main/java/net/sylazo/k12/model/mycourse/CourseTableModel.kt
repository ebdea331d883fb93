/*
 * Fetches the schedule table of one course as a list of CourseTableBean, running the call on the
 * io scheduler and emitting on the main thread for CourseTableContract presenters.
 */
package net.sylazo.k12.model.mycourse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.mycourse.CourseTableContract
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean

class CourseTableModel : CourseTableContract.Model {


    /**
     * courseid is passed to getCourseTable without any check; the model adds only the thread
     * switching.
     */
    override fun getTableList(courseid: Int): Observable<BaseBean<List<CourseTableBean>>> {
        return RetrofitUtils.apiService.getCourseTable(
                courseid
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): CourseTableModel {
            return CourseTableModel()
        }
    }

}
