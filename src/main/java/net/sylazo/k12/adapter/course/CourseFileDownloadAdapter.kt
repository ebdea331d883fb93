/*
 * Shows one course material per row, with a title and a download state picked from OkGo's Progress
 * status codes. The relStatus area is the only click target registered here.
 */
package net.sylazo.k12.adapter.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.FileBean

class CourseFileDownloadAdapter : BaseQuickAdapter<FileBean.MaterialsBean, BaseViewHolder>(R.layout.item_course_file_download) {
    override fun convert(helper: BaseViewHolder?, item: FileBean.MaterialsBean?) {
        helper?.setText(R.id.tvTitle, "资料名称：" + item?.title)
                ?.addOnClickListener(R.id.relStatus)


        // Finished: the success icon is shown, the size text hidden and relStatus disabled so the
        // row cannot be clicked again.
        if (item?.status == Progress.FINISH) {
            helper?.setGone(R.id.ivDownload, true)
                    ?.setGone(R.id.tvDownloadStatus, false)
                    ?.setImageResource(R.id.ivDownload, R.mipmap.ic_download_success)
                    ?.setEnabled(R.id.relStatus, false)

        } else if (item?.status == Progress.LOADING) {
            // Loading and paused rows look the same: the icon is hidden and the text shows "下载"
            // plus fileSize.
            helper?.setGone(R.id.ivDownload, false)
                    ?.setGone(R.id.tvDownloadStatus, true)
                    ?.setText(R.id.tvDownloadStatus, "下载" + item.fileSize)
                    ?.setEnabled(R.id.relStatus, true)

        } else if (item?.status == Progress.PAUSE){
            helper?.setText(R.id.tvDownloadStatus,"下载"+ item.fileSize)
                    ?.setGone(R.id.ivDownload,false)
                    ?.setGone(R.id.tvDownloadStatus,true)
                    ?.setEnabled(R.id.relStatus,true)

        } else {//未下载
            // Any other status, including not yet downloaded, shows the not-downloaded icon and
            // keeps the row clickable.
            helper?.setGone(R.id.ivDownload, true)
                    ?.setGone(R.id.tvDownloadStatus, false)
                    ?.setImageResource(R.id.ivDownload, R.mipmap.ic_undownload)
                    ?.setEnabled(R.id.relStatus, true)
        }
    }
}
