/*
 * Shows a course's study materials and downloads them with OkGo and OkDownload into one shared
 * download folder. The presenter fetches the list and hands it to setData, which matches each item
 * with stored download progress by a tag built from the file URI and the user id. Downloads start
 * from a row's download icon or from a batch selection in edit mode. Both paths go through
 * itemDownload, which records the course, then restoreDownload, whose listener updates the row and
 * saves a FileEntity when done. Rows share state through each MaterialsBean's status, fileSize and
 * isSelected fields, which the adapter reads whenever it is notified.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import java.io.File

import kotlinx.android.synthetic.main.activity_file_download.*

import net.sylazo.k12.DaoUtil
import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.StudyFileDownloadAdapter
import net.sylazo.k12.contract.mycourse.FileListContract
import net.sylazo.k12.greendao.DownloadEntityDao
import net.sylazo.k12.greendao.FileEntityDao
import net.sylazo.k12.model.bean.DownloadEntity
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.model.bean.FileEntity
import net.sylazo.k12.presenter.mycourse.FileListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.FileUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.NetworkUtils
import net.sylazo.k12.sdk.utils.NumberUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.mine.load.PdfLookActivity
import net.sylazo.k12.widget.MyAlertDialog

/**
 * Acts as the MVP view for the file list and as the listener for header clicks, row clicks and row
 * child clicks.
 */
class FileListActivity : BaseMVPCompatActivity<FileListContract.Presenter, FileListContract.Model>(),
        FileListContract.View,
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {


    companion object {
        /**
         * The course id travels as the "course_id" extra, which initView reads back with a default
         * of 0. A null context starts nothing.
         */
        fun newInstance(mContext: Context?, course_id: Int) {
            mContext?.startActivity(Intent(mContext, FileListActivity::class.java)
                    .putExtra("course_id", course_id))
        }
    }

    /**
     * Part of the keys for both DownloadEntity and FileEntity, so it must be set before any
     * download starts.
     */
    private var mCourseId: Int = 0
    /**
     * Assigned only in setData. itemDownload and the finish callback read its course fields, so a
     * download must not start before the list has arrived.
     */
    private lateinit var mFileBean: FileBean
    /**
     * The adapter holds this same list after setNewData, so adding to it and notifying updates the
     * rows without passing in a new list.
     */
    private val mList = mutableListOf<FileBean.MaterialsBean>()
    private lateinit var mFileDownloadAdapter: StudyFileDownloadAdapter
    /**
     * The download folder. The PDF viewer path is built from the same folder plus localFileName,
     * so it matches the file the task saved.
     */
    private var mPath: String = ""
    private lateinit var mFileEntityDao: FileEntityDao
    private lateinit var mDownloadEntityDao: DownloadEntityDao
    override fun getLayoutId(): Int {
        return R.layout.activity_file_download
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "资料缓存"
        tvRight.text = "编辑"
        tvRight.visibility = View.GONE
        mPath = FileUtils.getFilePath()
        mCourseId = intent.getIntExtra("course_id", 0)
        mDownloadEntityDao = DaoUtil.getDaoSession().downloadEntityDao
        mFileEntityDao = DaoUtil.getDaoSession().fileEntityDao
        // The list arrives later through setData, which fills mList and refreshes the adapter.
        mPresenter?.getFileList(mCourseId)
        initRecyView()
        initListener()
    }




    private fun initListener() {
        tvRight.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvSelectAll.setOnClickListener(this)
        tvDownload.setOnClickListener(this)
        mFileDownloadAdapter.onItemChildClickListener = this
        mFileDownloadAdapter.onItemClickListener = this

    }

    private fun initRecyView() {
        (recyFileList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyFileList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mFileDownloadAdapter = StudyFileDownloadAdapter()
        mFileDownloadAdapter.setNewData(mList)
        recyFileList.adapter = mFileDownloadAdapter
        val empty: View = layoutInflater.inflate(R.layout.empty,
                recyFileList.rootView as ViewGroup, false)
        empty.findViewById<ImageView>(R.id.ivPic).setImageResource(R.mipmap.ic_not_file)
        empty.findViewById<TextView>(R.id.tvText).text = "暂无资料"
        // The adapter shows this view in place of the rows while the data list is empty.
        mFileDownloadAdapter.emptyView = empty
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return FileListPresenter.newInstance()
    }

    override fun setData(bean: FileBean) {
        mFileBean = bean
        // Appends to the list the adapter already holds; calling this twice would list each
        // material twice.
        mList.addAll(bean.materials)
        val all = DownloadManager.getInstance().getAll()
        for (i in mList.indices) {
            for (j in all.indices) {
                // A stored progress belongs to a material when its tag equals the URI, "/", and
                // the user id. For example, URI ".../a.pdf" and user 7 give ".../a.pdf/7". Another
                // user's record for the same file does not match.
                if (mList[i].fileUri + "/" + SpUtils.getUserId() == all[j]?.tag) {
                    if (all[j]?.status == Progress.FINISH) {
                        mList[i].status = Progress.FINISH
                        mFileDownloadAdapter.notifyItemChanged(i)
                    } else {
                        // Any stored record that has not finished, whatever its state, is handed
                        // to restoreDownload, which starts or continues the task.
                        restoreDownload(mList[i], i)
                    }
                }
            }
        }
        mFileDownloadAdapter.notifyDataSetChanged()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvRight -> {
                // The header text doubles as the mode flag: "编辑" means normal mode, and anything
                // else means edit mode with checkboxes and the bottom bar.
                if (TextUtils.equals("编辑", tvRight.text.toString())) {
                    linBottom.visibility = View.VISIBLE
                    tvRight.text = "取消"
                    mFileDownloadAdapter.setShow(true)
                } else {
                    linBottom.visibility = View.GONE
                    tvRight.text = "编辑"
                    mFileDownloadAdapter.setShow(false)
                    // Leaving edit mode clears every checkbox, so the next selection starts empty.
                    for (material in mFileDownloadAdapter.data) {
                        material.isSelected = false
                    }
                }
                mFileDownloadAdapter.notifyDataSetChanged()
            }
            R.id.tvSelectAll -> {
                for (material in mFileDownloadAdapter.data) {
                    material.isSelected = true
                }
                mFileDownloadAdapter.notifyDataSetChanged()
            }
            // Leaves edit mode first, then downloads each checked item at its adapter index so
            // that progress updates reach the right row. Checked flags are not cleared here.
            R.id.tvDownload -> {
                linBottom.visibility = View.GONE
                tvRight.text = "编辑"
                mFileDownloadAdapter.setShow(false)
                mFileDownloadAdapter.notifyDataSetChanged()
                for ((i, material) in mFileDownloadAdapter.data.withIndex()) {
                    if (material.isSelected) {
                        itemDownload(material, i)
                    }
                }

            }
        }
    }

    /**
     * The getItem cast assumes the adapter holds MaterialsBean items; a null adapter ends in a
     * cast failure.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val material = adapter?.getItem(position) as FileBean.MaterialsBean
        when (view?.id) {
            R.id.ivDownload -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("请连接网络")
                    return
                }
                // On mobile data, files flagged bigger_ten get a confirm dialog. Smaller files and
                // non-mobile networks download right away.
                if (NetworkUtils.isMobile()) {
                    if (material.bigger_ten == true) {
                        val dialog = MyAlertDialog(this)
                        dialog.setContent("资料有${material.fileSize}，是否用移动流量下载？")
                        dialog.setLeftOnClickListener(View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.setRightOnClickListener(View.OnClickListener {
                            dialog.dismiss()
                            // Downloads only in normal mode, so taps on the icon in edit mode do
                            // nothing.
                            if (TextUtils.equals("编辑", tvRight.text.toString())) {
                                itemDownload(material, position)
                            }
                        })
                    } else {
                        if (TextUtils.equals("编辑", tvRight.text.toString())) {
                            itemDownload(material, position)
                        }
                    }
                } else {
                    if (TextUtils.equals("编辑", tvRight.text.toString())) {
                        itemDownload(material, position)
                    }
                }
            }
            // Toggles one item's checkbox and redraws only that row.
            R.id.ivSelected -> {
                material.isSelected = !material.isSelected
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Only finished items of type "pdf" open, and the viewer gets the folder plus the file name
     * derived from the title.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val material = adapter?.getItem(position) as FileBean.MaterialsBean
        if (material.status == Progress.FINISH && material.type == "pdf") {
            startActivity(PdfLookActivity::class.java, Intent().putExtra("pdfpath", mPath + localFileName(material.title)))
        }
    }

    private fun itemDownload(material: FileBean.MaterialsBean, position: Int) {
        // The key joins the course id and the user id as text. For example, course 12 and user 345
        // give 12345. insertOrReplace keeps a single row per course and user, however many files
        // are downloaded.
        mDownloadEntityDao.insertOrReplace(
                DownloadEntity(
                        "$mCourseId${SpUtils.getUserId()}".toLong(),
                        mFileBean.course_title,
                        mFileBean.course_type,
                        mFileBean.course_cover,
                        SpUtils.getUserId(),
                        mFileBean.materials.size
                )
        )
        // The course record is written before the task starts, even if the download later fails.
        restoreDownload(material, position)
    }

    /**
     * Keeps only the last path segment of the title, so "docs/a.pdf" becomes "a.pdf". A null title
     * returns null.
     */
    private fun localFileName(title: String?): String? {
        return title?.let { File(it).name }
    }

    /**
     * The same user-scoped tag names the task, its saved progress and its listener, so that
     * setData can find the record again on the next visit.
     */
    private fun restoreDownload(material: FileBean.MaterialsBean, position: Int) {
        val request: GetRequest<File> = OkGo.get(material.fileUri)
        // Download tasks are tagged with the file URI scoped to the current user
        val task: DownloadTask = OkDownload.request(material.fileUri + "/" + SpUtils.getUserId(), request)
                .folder(mPath)
                .fileName(localFileName(material.title))
                .save()
                .register(object : DownloadListener(material.fileUri + "/" + SpUtils.getUserId()) {
                    override fun onFinish(t: File?, progress: Progress?) {
                        material.status = Progress.FINISH
                        // The size label changes from a progress percentage to the formatted total
                        // size once the file is complete.
                        material.fileSize = FileUtils.getFormatSize(progress!!.totalSize.toDouble())
                        // The keys follow the same pattern as the DownloadEntity key: the course
                        // id or the material id, followed by the user id as digits.
                        mFileEntityDao.insertOrReplace(
                                FileEntity(
                                        (mFileBean.course_id.toString() + SpUtils.getUserId()).toLong(),
                                        (material.id.toString() + SpUtils.getUserId()).toLong(),
                                        material.title,
                                        material.fileSize,
                                        material.type,
                                        material.fileUri,
                                        material.status
                                )
                        )
                        // Refreshes the row by the position captured when the download started, so
                        // the row must still sit at that index.
                        mFileDownloadAdapter.notifyItemChanged(position)
                    }

                    override fun onProgress(progress: Progress?) {
                        val fraction: Float = NumberUtils.getNumber(progress?.fraction!!.toDouble()).toFloat()
                        material.status = Progress.LOADING
                        // Shows progress in the size field. For example, if getNumber returns 0.5,
                        // the label reads "50.0%".
                        material.fileSize = "${fraction * 100}%"
                        mFileDownloadAdapter.notifyItemChanged(position)
                    }

                    override fun onError(progress: Progress?) {
                        LogUtils.e("onError")
                    }

                    override fun onRemove(progress: Progress?) {

                    }

                    override fun onStart(progress: Progress?) {

                    }
                })
        // A task whose stored progress is already finished is not started again; the row is only
        // marked as done.
        if (task.progress.status == Progress.FINISH) {
            material.status = Progress.FINISH
            mFileDownloadAdapter.notifyItemChanged(position)
        } else {
            task.start()
        }
    }
}
