/*
 * Lets the user capture a card image with the camera or pick one from the gallery. It crops the
 * card-shaped middle, saves it as a JPEG in the cache directory and sends the file path with mType
 * to the presenter for recognition. mType comes from the "type" extra and picks the title, hint
 * and cache file name. mFilePath stays null until an image has been cropped, so confirm does
 * nothing before that. bindResult ends the flow: a recognised bean is returned to the caller,
 * otherwise a failure dialog is built. Callers start the screen through newInstance, so the result
 * comes back under REQUEST_CODE_CROP_CARD.
 */
package net.sylazo.k12.ui.distribution

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_crop_card.*
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.CropCardContract
import net.sylazo.k12.contract.distribution.ERR_TYPE_NOT_DEBIT
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.IDCardBean
import net.sylazo.k12.presenter.distribution.CropCardPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.sdk.widgets.cardcrop.CropCardFailDialog

/**
 * 证件拍照识别: photograph or pick a card, cut the card-shaped middle out of it and have it
 * recognised. Returns RESULT_OK with "id_bean" (IDCardBean) or "card_bean" (BankCardBean), or
 * RESULT_CODE_INPUT when the user chooses to type the data in.
 */
class CropCardActivity : BaseMVPCompatActivity<CropCardContract.Presenter, CropCardContract.Model>(), CropCardContract.View {

    private var mType = TYPE_ID_CARD
    /**
     * Set in takePhoto and read back in onActivityResult; it is null when the media entry could
     * not be created.
     */
    private var mCameraUri: Uri? = null
    private var mFilePath: String? = null

    override fun initPresenter(): BasePresenter<*, *> = CropCardPresenter.newInstance()

    override fun getLayoutId(): Int = R.layout.activity_crop_card

    override fun initView(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("type", TYPE_ID_CARD)
        tvTitle.text = if (mType == TYPE_ID_CARD) "拍摄身份证" else "拍摄储蓄卡"
        tvCropHint.text = if (mType == TYPE_ID_CARD) "请拍摄身份证人像面，卡片居中、四角完整" else "请拍摄储蓄卡正面，卡号清晰可见"
        ivBack.setOnClickListener { finish() }
        tvCropCamera.setOnClickListener { takePhoto() }
        tvCropAlbum.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            // resolveActivity avoids the ActivityNotFoundException that startActivityForResult
            // throws when no app handles the intent.
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, REQUEST_ALBUM)
            } else {
                ToastUtils.showToast("未找到相册")
            }
        }
        tvCropConfirm.setOnClickListener {
            mFilePath?.let {
                showLoadingDialog(false, "正在识别")
                mPresenter?.getRecognitionResult(mType, it)
            }
        }
    }

    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) == null) {
            ToastUtils.showToast("未找到相机")
            return
        }
        // A full-size photo goes to a new media entry; without one the camera returns a thumbnail
        mCameraUri = try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } catch (e: Exception) {
            null
        }
        mCameraUri?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, it) }
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the previous preview and file path in place.
        if (resultCode != Activity.RESULT_OK) return
        val bitmap: Bitmap? = when (requestCode) {
            // The full-size image at mCameraUri comes first; if it is missing or unreadable, the
            // thumbnail Bitmap in the "data" extra is used.
            REQUEST_CAMERA -> mCameraUri?.let { decode(it) } ?: data?.extras?.get("data") as? Bitmap
            REQUEST_ALBUM -> data?.data?.let { decode(it) }
            else -> null
        }
        if (bitmap == null) {
            ToastUtils.showToast("读取图片失败，请重试")
            return
        }
        val card = crop(bitmap)
        // Each type has its own file, overwritten on every pick, so an ID-card image and a
        // bank-card image don't replace each other.
        val file = File(cacheDir, "crop_card_$mType.jpg")
        // use closes the stream even if compress throws.
        FileOutputStream(file).use { card.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        mFilePath = file.absolutePath
        ivCropPreview.setImageBitmap(card)
        tvCropConfirm.isEnabled = true
    }

    /**
     * Reads an image scaled down to at most about 1600 px on its longer side.
     */
    private fun decode(uri: Uri): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // This first pass reads only the size into bounds; if it fails, the size stays at zero
            // or below and the loop leaves sample at 1.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // The sample doubles each step, using integer division: for a 4000x3000 image, 4000/1
            // and 4000/2 are over 1600 but 4000/4 = 1000 is not, so sample 4 gives about 1000x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1600) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            // The stream is opened again because the first pass has consumed it.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Cuts the largest centred rectangle of card proportions (85.6 x 54 mm) that fills 90% of the
     * photo's width or height.
     */
    private fun crop(source: Bitmap): Bitmap {
        val ratio = 85.6f / 54f
        var width = (source.width * 0.9f).toInt()
        // For example, with a 1000x500 source the width is 900 and the height is 900/1.585 ≈ 567,
        // which is over 450, so the height becomes 450 and the width 450*1.585 ≈ 713.
        var height = (width / ratio).toInt()
        if (height > source.height * 0.9f) {
            height = (source.height * 0.9f).toInt()
            width = (height * ratio).toInt()
        }
        // A very small source can round a side down to zero, and createBitmap rejects zero sizes,
        // so the uncropped image is used instead.
        if (width <= 0 || height <= 0) return source
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }

    override fun bindResult(idBean: IDCardBean?, cardBean: BankCardBean?, errType: Int) {
        hideLoadingDialog()
        // When both beans are null, recognition failed and errType picks the message.
        when {
            idBean != null -> {
                setResult(Activity.RESULT_OK, Intent().putExtra("id_bean", idBean))
                finish()
            }
            cardBean != null -> {
                setResult(Activity.RESULT_OK, Intent().putExtra("card_bean", cardBean))
                finish()
            }
            else -> {
                val dialog = CropCardFailDialog(this)
                dialog.setTitle(if (errType == ERR_TYPE_NOT_DEBIT) "仅支持储蓄卡，请更换银行卡" else "识别失败，请重新拍摄")
                dialog.setRetryListener { dialog.dismiss() }
                dialog.setInputListener {
                    dialog.dismiss()
                    setResult(RESULT_CODE_INPUT)
                    finish()
                }
            }
        }
    }

    companion object {
        /** 身份证人像面 */
        const val TYPE_ID_CARD = 2
        /** 银行卡 */
        const val TYPE_BANK_CARD = 17
        /** 识别失败后选择手动输入 */
        const val RESULT_CODE_INPUT = 1031
        /**
         * newInstance starts this screen under this request code, and callers match it in their
         * onActivityResult.
         */
        const val REQUEST_CODE_CROP_CARD = 1030
        /**
         * These request codes are only compared within onActivityResult here.
         */
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_ALBUM = 2

        @JvmStatic
        fun newInstance(activity: Activity, type: Int) {
            activity.startActivityForResult(Intent(activity, CropCardActivity::class.java).putExtra("type", type), REQUEST_CODE_CROP_CARD)
        }
    }
}
