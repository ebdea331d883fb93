package net.sylazo.k12.model.distribution

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import net.sylazo.k12.contract.distribution.CropCardContract
import net.sylazo.k12.model.bean.CardRecognitionBean
import net.sylazo.k12.network.RetrofitUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Model of card recognition: the cropped photo goes to the OCR service as a multipart form.
 */
class CropCardModel : CropCardContract.Model {

    companion object {
        fun newInstance(): CropCardModel = CropCardModel()
    }

    /**
     * @param type card type of the OCR service (2 ID card front, see CropCardActivity)
     */
    override fun requestXiangYunApi(type: Int, filePath: String): Observable<CardRecognitionBean> {
        val file = File(filePath)
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("typeId", type.toString())
                .addFormDataPart("format", "json")
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build()
        return RetrofitUtils.apiService.recognizeCard(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
