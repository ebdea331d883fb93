/*
 * Collects two photos for a poor-student application, an ID card photo in the face slot and a
 * poverty proof photo in the back slot, uploads each one, then submits them with the personal
 * details passed in by the previous screen. A tap on a photo opens a dialog to shoot or pick;
 * onActivityResult maps each request code to a slot in ACTION and hands the file to uploadPic.
 * uploadPic compresses the file and passes it to the presenter. upFileSuccess then reads ACTION to
 * decide which URL field to fill. Commit needs both URLs; upSuccess confirms the submission and
 * closes the flow through RxBus.
 */
package net.sylazo.k12.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import java.io.File

import kotlinx.android.synthetic.main.activity_poor_apply.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.course.PoorApplyContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.presenter.mycourse.PoorApplyPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.CloseActivity
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.utils.GlideUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.widget.ChoosePicDialog
import net.sylazo.k12.widget.MyAlertDialog

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PoorApplyCommitActivity : BaseMVPCompatActivity<PoorApplyContract.Presenter, PoorApplyContract.Model>(),
        PoorApplyContract.View, View.OnClickListener {

    /**
     * Slot of the upload in flight: 1000 is the face slot and 1001 the back slot, and picker codes
     * 1002/1003 are mapped onto them. The default 0 matches no branch in upFileSuccess, so a
     * result arriving then changes nothing.
     */
    private var ACTION: Int = 0
    private var mFacePath = ""
    private var mBackPath = ""
    /**
     * Server URLs of the uploaded photos; an empty string means the slot has no upload, which
     * blocks commit.
     */
    private var mFaceUrl = ""
    private var mBackUrl = ""
    /**
     * Replaced in initView by the "bundle" extra that newInstance puts. Commit reads its name,
     * age, gender, phone, city and idCard keys.
     */
    private var bundle = Bundle()

    override fun getLayoutId(): Int {
        return R.layout.activity_poor_apply
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return PoorApplyPresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "基本信息填写"

        bundle = intent.getBundleExtra("bundle")

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // Both photos use fixed files in the app's own cache, out of other apps' reach, so each
        // new camera shot overwrites the previous one for that slot.
        mFacePath = File(cacheDir, "face.jpg").absolutePath
        mBackPath = File(cacheDir, "back.jpg").absolutePath

        ivFaceImg.setOnClickListener(this)
        ivBackImg.setOnClickListener(this)
        tvCommit.setOnClickListener(this)
        ivBack.setOnClickListener {
            finish()
        }
        ivFaceDel.setOnClickListener(this)
        ivBackDel.setOnClickListener(this)
    }

    override fun afterCheckPermission() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivFaceImg -> {
                // Face slot: a camera shot uses request 1000 and writes to mFacePath. A gallery
                // pick uses 1002, which onActivityResult also routes to the face slot.
                val dialog = ChoosePicDialog(this)
                dialog.setShootListener(View.OnClickListener {
                    shootPic(1000, mFacePath)
                    dialog.dismiss()
                })
                dialog.setChooseListener(View.OnClickListener {
                    choosePic(1002)
                    dialog.dismiss()
                })
                dialog.setCancelListener(View.OnClickListener { dialog.dismiss() })
            }
            R.id.ivBackImg -> {
                val dialog = ChoosePicDialog(this)
                dialog.setShootListener(View.OnClickListener {
                    shootPic(1001, mBackPath)
                    dialog.dismiss()
                })
                dialog.setChooseListener(View.OnClickListener {
                    choosePic(1003)
                    dialog.dismiss()
                })
                dialog.setCancelListener(View.OnClickListener { dialog.dismiss() })
            }
            R.id.tvCommit -> {
                // The face photo is checked first, so with both missing only the ID card message
                // appears.
                if (TextUtils.isEmpty(mFaceUrl)) {
                    ToastUtils.showToast("请上传您的二代身份证照片")
                    return
                }

                if (TextUtils.isEmpty(mBackUrl)) {
                    ToastUtils.showToast("请上传您的贫困证明照片")
                    return
                }

                mPresenter.poorApply(bundle.getString("name"), bundle.getString("age"),
                                bundle.getString("gender"), bundle.getString("phone"), bundle.getString("city"),
                                bundle.getString("idCard"), mFaceUrl, mBackUrl)
            }
            // Restores the placeholder and clears the URL, so commit is blocked until a new upload
            // succeeds. The cached photo file stays in place.
            R.id.ivFaceDel -> {
                ivFaceImg.setImageResource(R.mipmap.ic_idcard_default)
                ivFaceDel.visibility = View.GONE
                mFaceUrl = ""
            }
            R.id.ivBackDel -> {
                ivBackImg.setImageResource(R.mipmap.ic_poor_pic)
                ivBackDel.visibility = View.GONE
                mBackUrl = ""
            }
        }
    }

    /**
     * 图库选择照片
     */
    private fun choosePic(action: Int) {
        // Storage permission is requested before the gallery opens; if it is refused, a toast is
        // shown and no picker starts.
        mRxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it!!) {
                        val intentToPickPic = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        intentToPickPic.type = "image/*"
                        startActivityForResult(intentToPickPic, action)
                    } else {
                        ToastUtils.showToast("请开启相关权限")
                    }
                }
    }

    /**
     * 相机拍照
     */
    private fun shootPic(action: Int, path: String) {
        mRxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe {
                    if (it!!) {
                        //调用系统相机
                        val intentToTakePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera writes the file through the app's file provider
                        intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", File(path)))
                        // Lets the camera app write into the content URI it was handed.
                        intentToTakePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        startActivityForResult(intentToTakePhoto, action)
                    } else {
                        ToastUtils.showToast("请开启拍照权限")
                    }
                }
    }

    /**
     * Presenter callback after an upload. The slot comes from ACTION as set in onActivityResult:
     * file_url is kept for commit, while file_img is only displayed.
     */
    override fun upFileSuccess(upFileBean: UpFileBean) {
        when (ACTION) {
            1000 -> {
                mFaceUrl = upFileBean.file_url
                GlideUtils.showImage(this, upFileBean.file_img, R.mipmap.ic_idcard_default, ivFaceImg)
            }
            1001 -> {
                mBackUrl = upFileBean.file_url
                GlideUtils.showImage(this, upFileBean.file_img, R.mipmap.ic_poor_pic, ivBackImg)
            }
        }
    }

    /**
     * Presenter callback after poorApply succeeds. The left button is hidden, so confirm is the
     * only way on. Confirm broadcasts CloseActivity("poorApply") to RxBus subscribers before this
     * screen finishes.
     */
    override fun upSuccess() {
        val dialog = MyAlertDialog(this)
        dialog.setLeftVisibility(View.GONE)
        dialog.setTitleVisibility(View.VISIBLE)
        dialog.setTitle("贫困生申请")
        dialog.setContent("您的贫困生申请已经提交成功，如顺利通过审核会有工作人员与您取得联系，敬请期待！")
        dialog.setRightText("确认")
        dialog.setRightOnClickListener(View.OnClickListener {
            RxBus.get().send(CloseActivity("poorApply"))
            finish()
        })
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results ignore data, since the image was written to the EXTRA_OUTPUT file. Any
        // result other than RESULT_OK leaves the state unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ACTION = 1000
            uploadPic(ivFaceDel, mFacePath)
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ACTION = 1001
            uploadPic(ivBackDel, mBackPath)
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Gallery results need data to find the image. With null data nothing happens. If no
            // path can be read, a toast is shown instead of an upload.
            if (null != data) {
                ACTION = 1000
                getPhotoPath(data)?.let { uploadPic(ivFaceDel, it) } ?: ToastUtils.showToast("读取图片失败，请重试")
            }
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                ACTION = 1001
                getPhotoPath(data)?.let { uploadPic(ivBackDel, it) } ?: ToastUtils.showToast("读取图片失败，请重试")
            }
        }
    }

    /**
     * Luban compresses the image before upload; with ignoreBy(100), files under 100 KB are passed
     * through as they are. A compression error is silently dropped, so no upload starts and the
     * delete icon stays hidden.
     */
    private fun uploadPic(view: ImageView, path: String) {
        Luban.with(this)
            .load(File(path))
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener{
                override fun onStart() {

                }

                override fun onError(e: Throwable?) {

                }

                override fun onSuccess(file: File) {
                    val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                    // The multipart field name is "file". The part carries the compressed file's
                    // own name and is typed image/jpg.
                    val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

                    mPresenter?.upFile(part, null)

                    // The delete icon appears as soon as the upload is sent, before upFileSuccess
                    // has filled the URL.
                    view.visibility = View.VISIBLE
                }
            })
            .launch()
    }

    /**
     * Reads the file path of the picked image from its MediaStore DATA column; null when the query
     * returns no cursor, no row or no path.
     */
    fun getPhotoPath(data: Intent): String? {
        val uri = data.data
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri, proj, null, null, null)
        // The index falls back to -1 when there is no cursor or no such column. The next line
        // reads only when the index is at least 0 and a first row exists.
        val columnIndex = cursor?.getColumnIndex(proj[0]) ?: -1
        val imagePath = if (cursor?.moveToFirst() == true && columnIndex >= 0) cursor.getString(columnIndex) else null
        cursor?.close()
        return imagePath
    }

    override fun onDestroy() {
        super.onDestroy()
        // The photos of the ID card and the poverty proof are not kept once the screen is left
        File(mFacePath).delete()
        File(mBackPath).delete()
    }

    companion object {
        /**
         * Starts the screen without returning anything. It puts the details bundle under the
         * "bundle" key that initView reads; a null context starts nothing.
         */
        fun newInstance(mContext: Context?, bundle: Bundle) {
            mContext?.startActivity(Intent(mContext, PoorApplyCommitActivity::class.java).putExtra("bundle", bundle))
        }
    }
}
