/*
 * Backs the application form: it requests camera permission, uploads images, and submits the
 * applicant's details with image references. Uploads and submission run on the io scheduler and
 * report on the main thread. The permission request is returned without any scheduler change.
 */
package net.sylazo.k12.model.mycourse

import android.Manifest
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.sylazo.k12.contract.course.PoorApplyContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.network.RetrofitUtils
import net.sylazo.k12.sdk.base.BaseBean
import okhttp3.MultipartBody

class PoorApplyModel : PoorApplyContract.Model {
    /**
     * Same upload call as NoteModel.upFile; the nullable type is forwarded unchanged.
     */
    override fun upFile(file: MultipartBody.Part, type: String?): Observable<BaseBean<UpFileBean>> {
        return RetrofitUtils.apiService.upFile(file, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * requestEach emits one Permission per requested permission, here one for CAMERA, telling
     * whether it was granted. No scheduler is applied, so emissions arrive wherever RxPermissions
     * delivers them.
     */
    override fun checkPermission(mRxPermissions: RxPermissions): Observable<Permission> {
        return mRxPermissions.requestEach(Manifest.permission.CAMERA)
    }

    /**
     * All eight fields are Strings forwarded in this order; faceImg and backImg are Strings too,
     * so this call sends no file data itself and images go through upFile instead.
     */
    override fun poorApply(name: String, age: String, gender: String, moblie: String, city: String, idcard: String, faceImg: String, backImg: String): Observable<BaseBean<Any>> {
        return RetrofitUtils.apiService
                .poorApply(name, age, gender, moblie, city, idcard, faceImg, backImg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        fun newInstance(): PoorApplyModel {
            return PoorApplyModel()
        }
    }
}
