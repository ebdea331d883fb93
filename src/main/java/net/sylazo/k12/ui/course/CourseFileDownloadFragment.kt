/*
 * Lists a course's downloadable materials, downloads them for a user who has bought the course,
 * and opens finished PDFs. The host calls putData with the course detail, which sets the course id
 * and purchase flag. onSupportVisible builds the list, resolves the download folder and DAOs, and
 * asks the presenter for the file list. The presenter answers through setData, which matches each
 * row to an existing OkDownload task whose tag is fileUri + "/" + user id. Starting a download
 * saves the course in the DownloadEntity table, and a finished file is saved in the FileEntity
 * table.
 */
package net.sylazo.k12.ui.course

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.io.File

import kotlinx.android.synthetic.main.fragment_course_file_download.*

import net.sylazo.k12.DaoUtil
import net.sylazo.k12.R
import net.sylazo.k12.adapter.course.CourseFileDownloadAdapter
import net.sylazo.k12.contract.mycourse.FileListContract
import net.sylazo.k12.greendao.DownloadEntityDao
import net.sylazo.k12.greendao.FileEntityDao
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.DownloadEntity
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.model.bean.FileEntity
import net.sylazo.k12.presenter.mycourse.FileListPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment
import net.sylazo.k12.sdk.utils.FileUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.NetworkUtils
import net.sylazo.k12.sdk.utils.NumberUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.login.LoginCodeActivity
import net.sylazo.k12.ui.mine.load.PdfLookActivity
import net.sylazo.k12.widget.MyAlertDialog

import org.json.JSONArray
import org.json.JSONObject

class CourseFileDownloadFragment : BaseMVPCompatFragment<FileListContract.Presenter, FileListContract.Model>(), FileListContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Set only by putData from is_purchased; while false, tapping a row's status cell never starts
     * a download.
     */
    private var mIsBuy = false
    internal lateinit var mFileDownloadAdapter: CourseFileDownloadAdapter
    private var mPath = ""
    /**
     * Backing list handed to the adapter; download listeners update its beans in place and refresh
     * rows by their index.
     */
    private var mList: MutableList<FileBean.MaterialsBean> = mutableListOf()
    /**
     * Stays 0 until putData runs, so a fetch in onSupportVisible before that asks for course 0.
     */
    private var courseId = 0
    internal lateinit var mFileBean: FileBean
    private lateinit var mDownloadEntityDao: DownloadEntityDao
    internal lateinit var mFileEntityDao: FileEntityDao
    private lateinit var mCourseDetailBean: CourseDetailBean

    override fun initPresenter(): BasePresenter<*, *> {
        return FileListPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_file_download
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        initList()
        mPath = FileUtils.getFilePath()

        mDownloadEntityDao = DaoUtil.getDaoSession().downloadEntityDao
        // Clears the DAO's cached entities so later reads come from the database rather than stale
        // cached objects.
        mDownloadEntityDao.detachAll()
        mFileEntityDao = DaoUtil.getDaoSession().fileEntityDao
        mFileEntityDao.detachAll()
        mPresenter.getFileList(courseId)
    }

    private fun initList() {
        mFileDownloadAdapter = CourseFileDownloadAdapter()

        (recyFileList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyFileList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyFileList.adapter = mFileDownloadAdapter
        val emptyView = layoutInflater.inflate(R.layout.empty, recyFileList.rootView as ViewGroup, false)
        emptyView.findViewById<ImageView>(R.id.ivPic).setImageResource(R.mipmap.ic_nofile)
        val tvText = emptyView.findViewById<TextView>(R.id.tvText)
        tvText.text = "暂无资料"
        mFileDownloadAdapter.emptyView = emptyView
        mFileDownloadAdapter.onItemChildClickListener = this
        mFileDownloadAdapter.onItemClickListener = this
    }

    /**
     * Each call replaces the list, then walks every row against every stored download task, giving
     * rows × tasks comparisons.
     */
    override fun setData(bean: FileBean) {
        dismissLoading()
        mList.clear()
        this.mFileBean = bean
        mList.addAll(bean.materials)
        mFileDownloadAdapter.setNewData(mList)
        val tasks = DownloadManager.getInstance().all
        for (i in mList.indices) {
            for (j in tasks.indices) {
                // Tags join the file URI and user id, so a task counts only for the signed-in
                // user; with user id 42, a row's tag is its fileUri followed by "/42".
                if (mList[i].fileUri + "/" + SpUtils.getUserId() == tasks[j].tag) {
                    // A finished task only marks the row; any other state re-registers a listener
                    // and restarts the task so progress shows again.
                    if (tasks[j].status == Progress.FINISH) {
                        mList[i].status = Progress.FINISH
                        mFileDownloadAdapter.notifyItemChanged(i)
                    } else {
                        restoreDownload(mList[i], i)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adapter?.getItem(position) as FileBean.MaterialsBean
        // A row opens only when it is finished, of type "pdf", and its title resolves inside the
        // download folder.
        if (bean.status == Progress.FINISH && bean.type == "pdf" && isInDownloadFolder(bean.title)) {
            mContext?.startActivity(Intent(mContext, PdfLookActivity::class.java).putExtra("pdfpath", mPath + bean.title))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adapter?.getItem(position) as FileBean.MaterialsBean
        // Checks run in order: login, purchase, network, then the mobile-data prompt for large
        // files; each failing check returns before anything is stored.
        if (view != null && view.id == R.id.relStatus) {
            if ("" == SpUtils.getToken()) {
                mContext?.startActivity(Intent(mContext, LoginCodeActivity::class.java))
                return
            }
            if (!mIsBuy) {
                val dialog = MyAlertDialog(mContext)
                dialog.setContent("您还未报名该课程，报名后可下载")
                dialog.setRightVisibility(View.GONE)
                dialog.setLeftOnClickListener(View.OnClickListener { dialog.dismiss() })
                return
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("请连接网络")
                return
            }
            // The mobile-data prompt appears only when bigger_ten is true; a null bigger_ten
            // throws here.
            if (NetworkUtils.isMobile() && bean.bigger_ten!!) {
                val dialog = MyAlertDialog(mContext)
                dialog.setContent("资料有" + bean.fileSize + "，是否用移动流量下载？")
                dialog.setLeftOnClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.setRightOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    // The course key is the course id and user id joined as text and parsed:
                    // course 15 with user 42 gives 1542. insertOrReplace keeps one row per key.
                    mDownloadEntityDao.insertOrReplace(DownloadEntity((mFileBean.course_id.toString() + SpUtils.getUserId()).toLong(), mFileBean.course_title, mFileBean.course_type
                            , mFileBean.course_cover, SpUtils.getUserId(), mList.size))
                    restoreDownload(bean, position)
                    downloadBuryPoint(bean)
                })
            } else {
                mDownloadEntityDao.insertOrReplace(DownloadEntity("${mFileBean.course_id}${SpUtils.getUserId()}".toLong(), mFileBean.course_title, mFileBean.course_type
                        , mFileBean.course_cover
                        , SpUtils.getUserId(), mList.size))
                restoreDownload(bean, position)
                downloadBuryPoint(bean)
            }
        }
    }

    private fun isInDownloadFolder(name: String?): Boolean {
        if (name == null) return true
        val base = File(mPath).canonicalFile
        val target = File(base, name).canonicalFile
        // Adding the separator makes both the folder itself and a sibling such as "files2" beside
        // "files" fail; a title like "../x.pdf" resolves outside the folder and returns false.
        return target.path.startsWith(base.path + File.separator)
    }

    private fun restoreDownload(materialsBean: FileBean.MaterialsBean, i: Int) {
        // The same folder check guards downloads, so a title that would escape mPath is never
        // written.
        if (!isInDownloadFolder(materialsBean.title)) {
            LogUtils.e("onError")
            return
        }
        val request = OkGo.get<File>(materialsBean.fileUri)
        // save() stores the task under this tag, which is how setData finds it through
        // DownloadManager on a later visit.
        OkDownload.request(materialsBean.fileUri + "/" + SpUtils.getUserId(), request)
                .folder(mPath)
                .fileName(materialsBean.title)
                .save()
                .register(object : DownloadListener(materialsBean.fileUri + "/" + SpUtils.getUserId()) {
                    override fun onStart(progress: Progress?) {

                    }

                    override fun onProgress(progress: Progress?) {
                        // fraction runs from 0 to 1 and is scaled to a percent label, so 0.5 shows
                        // as "50.0%" in the size column while loading.
                        val result = NumberUtils.getNumber(progress?.fraction!!.toDouble()).toFloat()
                        materialsBean.status = Progress.LOADING
                        // fileSize holds the percent during loading and is replaced by the
                        // formatted total size in onFinish.
                        materialsBean.fileSize = (result * 100).toString() + "%"
                        mFileDownloadAdapter.notifyItemChanged(i)
                    }

                    override fun onError(progress: Progress?) {
                        LogUtils.e("onError")
                    }

                    override fun onFinish(t: File?, progress: Progress?) {
                        materialsBean.status = Progress.FINISH
                        materialsBean.fileSize = FileUtils.getFormatSize(progress!!.totalSize)
                        // Both keys join an id with the user id as text: material 7 for user 42
                        // gives 742, so each user keeps a separate record of the same file.
                        mFileEntityDao.insertOrReplace(FileEntity("${mFileBean.course_id}${SpUtils.getUserId()}".toLong(), "${materialsBean.id}${SpUtils.getUserId()}".toLong(), materialsBean.title, materialsBean.fileSize
                                , materialsBean.type, materialsBean.fileUri, materialsBean.status))
                        // The row index was captured when the listener was registered, so it
                        // points to the right row only while the list order is unchanged.
                        mFileDownloadAdapter.notifyItemChanged(i)
                    }

                    override fun onRemove(progress: Progress?) {

                    }
                })
                .start()
    }

    /**
     * 下载埋点
     */
    private fun downloadBuryPoint(bean: FileBean.MaterialsBean) {
        // Any failure while building the event, such as a price that is not numeric or
        // mCourseDetailBean not yet set, is caught and the event is dropped.
        try {
            val props = JSONObject()
            props.put("course_id", courseId.toString())
            props.put("course_title", mCourseDetailBean.title) //课程名称
            props.put("is_multiple_subjects", mCourseDetailBean.is_group_lesson == 1) //是否多科课程
            props.put("is_study_free", mCourseDetailBean.is_poor_free == 1)  //是否免费学
            // The literal "免费" maps to price 0; any other text is parsed as a float.
            props.put("course_price", if (mCourseDetailBean.price == "免费") 0 else mCourseDetailBean.price.toFloat()) //课程价格
            props.put("course_type", mCourseDetailBean.type_name) //课程分类
            val teacherId = JSONArray() //老师id，数组
            val teacherName = JSONArray() //老师名称，数组
            // Teacher ids and names go into two parallel arrays in the same order; a null teacher
            // adds the string "null" as its id and JSON null as its name.
            for (j in 0 until mCourseDetailBean.teachers.size) {
                teacherId.put(mCourseDetailBean.teachers[j]?.id.toString())
                teacherName.put(mCourseDetailBean.teachers[j]?.truename)
            }
            props.put("teacher_id", teacherId)
            props.put("teacher_name", teacherName)
            props.put("product_type", mCourseDetailBean.type_name)  //产品类型，同课程分类
            props.put("file_size", bean.fileSize) //课件大小
            ToastUtils.showToast(props.toString())
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_DownloadCourse", props)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Must run before a download starts, since downloadBuryPoint reads mCourseDetailBean and the
     * purchase check reads mIsBuy.
     */
    fun putData(detailBean: CourseDetailBean) {
        this.courseId = detailBean.id
        mIsBuy = detailBean.is_purchased
        this.mCourseDetailBean = detailBean
        // If the fragment is already visible, the list reloads here; otherwise the next
        // onSupportVisible loads it with the new courseId.
        if (isVisiable()) {
            showLoadingDialog()
            mPresenter.getFileList(this.courseId)
        }
    }


}
