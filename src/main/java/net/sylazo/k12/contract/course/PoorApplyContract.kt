/*
 * Declares the study aid application contract. The Presenter requests permissions through an
 * RxPermissions instance and reports back with afterCheckPermission, uploads multipart files
 * through upFile and answers with upFileSuccess, and submits the applicant's details with
 * poorApply, after which the View gets upSuccess. poorApply takes only strings, so images reach it
 * as values, not files.
 */
package net.sylazo.k12.contract.course

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseActivity
import net.sylazo.k12.sdk.base.IBaseModel
import okhttp3.MultipartBody

/**
 * @describe 助学申请
 */

interface PoorApplyContract {

    interface View : IBaseActivity {
        fun upFileSuccess(upFileBean: UpFileBean)
        fun upSuccess()
        fun afterCheckPermission()
    }

    interface Model : IBaseModel {
        fun upFile(file: MultipartBody.Part, type: String?): Observable<BaseBean<UpFileBean>>
        /**
         * Emits RxPermissions Permission objects, each carrying a permission name and whether it
         * was granted, rather than a single Boolean.
         */
        fun checkPermission(mRxPermissions: RxPermissions): Observable<Permission>
        /**
         * Returns BaseBean<Any>, so only the wrapper's status carries meaning; all eight arguments
         * are positional strings, so their order must match the Presenter's poorApply.
         */
        fun poorApply(name: String,
                      age: String,
                      gender: String,
                      moblie: String,
                      city: String,
                      idCard: String,
                      faceImg: String,
                      backImg: String): Observable<BaseBean<Any>>
    }

    abstract class Presenter : BasePresenter<Model, View>() {
        abstract fun upFile(file: MultipartBody.Part, type: String?)
        abstract fun requestPermission(mRxPermissions: RxPermissions)
        abstract fun poorApply(name: String,
                               age: String,
                               gender: String,
                               moblie: String,
                               city: String,
                               idCard: String,
                               faceImg: String,
                               backImg: String)
    }

}
