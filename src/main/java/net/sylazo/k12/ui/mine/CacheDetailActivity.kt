/*
 * Lists one course's cached files from the local database and drives their downloads through
 * OkDownload. initView reads the course id, loads the matching FileEntity rows into mList and
 * binds that list to the adapter. Row taps then open a finished PDF, delete a file, or start its
 * download. restoreDownload builds or restores a task under a tag made of file URI and user id,
 * updates the row from listener callbacks and writes the finished record back. The header toggle
 * and onDestroy find the same tasks by that tag.
 */
package net.sylazo.k12.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener

import java.io.File

import net.sylazo.k12.DaoUtil
import net.sylazo.k12.R
import net.sylazo.k12.adapter.CacheDetailAdapter
import net.sylazo.k12.greendao.FileEntityDao
import net.sylazo.k12.model.bean.FileEntity
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.FileUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.NumberUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.mine.load.PdfLookActivity

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class CacheDetailActivity : BaseCompatActivity(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Download folder, used both as each task's folder and as the prefix of the PDF path, so the
     * two must stay the same value.
     */
    private var mPath: String = ""
    /**
     * Starts false, so the first tap on the header toggle pauses every row.
     */
    private var isPause = false
    /**
     * Falls back to 0 when the intent has no courseId; it filters the query and is stored in every
     * finished entity.
     */
    private var courseId: Long = 0
    /**
     * Snapshot of every saved download record, not only this course's.
     */
    private lateinit var tasks: List<Progress>
    private lateinit var mAdapter: CacheDetailAdapter
    /**
     * The adapter is given this same list object, so removing from it and then notifying updates
     * the rows.
     */
    private var mList = mutableListOf<FileEntity>()
    private lateinit var mFileEntityDao: FileEntityDao

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tvTitle).text = "资料缓存"
        mPath = FileUtils.getFilePath()
        courseId = intent.getLongExtra("courseId", 0)
        // Must run before setNewData below, or the adapter would start with an empty list.
        initDatas();
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Read again on each delete, so tasks that restoreDownload creates later are found too.
        tasks = DownloadManager.getInstance().all
        findViewById<RecyclerView>(R.id.cacheDetailList)
                .layoutManager = LinearLayoutManager(this@CacheDetailActivity, LinearLayoutManager.VERTICAL, false)
        mAdapter = CacheDetailAdapter()
        (findViewById<RecyclerView>(R.id.cacheDetailList).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        findViewById<RecyclerView>(R.id.cacheDetailList).adapter = mAdapter
        mAdapter.setNewData(mList)
        mAdapter.onItemChildClickListener = this
        findViewById<ImageView>(R.id.ivLoadState).setOnClickListener(this)
    }

    private fun initDatas() {
        val mDb = DaoUtil.getDaoSession()
        mFileEntityDao = mDb.fileEntityDao
        // Clears the DAO's cached instances so the query below builds entities from stored rows.
        mFileEntityDao.detachAll()
        mList.addAll(
                mFileEntityDao._queryDownloadEntity_Files(courseId)!!)
    }

    /**
     * The listener captures position, the row's index at the time of this call.
     */
    private fun restoreDownload(bean: FileEntity, position: Int) {
        // Download tasks are tagged per file and per user
        val mTask = OkDownload.request(bean.file_uri + "/" + SpUtils.getUserId(), OkGo.get<File>(bean.file_uri))
                .folder(mPath)
                .fileName(bean.file_title)
                .save()
                .register(object : DownloadListener(bean.file_uri + "/" + SpUtils.getUserId()) {
                    override fun onStart(progress: Progress?) {
                    }

                    override fun onProgress(progress: Progress?) {
                        bean.status = Progress.LOADING
                        // file_size holds a percentage text while loading; for example a rounded
                        // fraction of 0.5 gives "50.0%".
                        bean.file_size = (NumberUtils.getNumber(progress?.fraction!!.toDouble()).toFloat() * 100).toString() + "%"
                        mAdapter.notifyItemChanged(position)
                    }


                    override fun onFinish(t: File?, progress: Progress?) {
                        bean.status = Progress.FINISH
                        // After finishing, file_size is replaced by the formatted total size.
                        bean.file_size = FileUtils.getFormatSize(progress!!.totalSize)
                        var entity = FileEntity(courseId, bean.file_id, bean.file_title, bean.file_size, bean.file_type, bean.file_uri, bean.status)
                        // The new entity keeps the same file_id, the key used by deleteByKey, so
                        // it overwrites the stored row with status FINISH.
                        mFileEntityDao.insertOrReplace(entity)
                        mAdapter.notifyItemChanged(position)

                    }

                    override fun onError(progress: Progress?) {
                        LogUtils.e("onError")
                    }


                    override fun onRemove(progress: Progress?) {
                    }

                })

        // A task whose saved record is already finished is not restarted; only the row is marked
        // finished.
        if (mTask.progress.status != Progress.FINISH) {
            mTask.start()
        } else {
            bean.status = Progress.FINISH
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cache_detail
    }

    /**
     * position indexes mList directly because the adapter shares that list.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var bean = mList[position]
        when (view?.id) {
            R.id.rlOrderItem -> {
                // Only finished rows of type pdf open; other taps on the row do nothing.
                if (bean.status == Progress.FINISH) {
                    if (bean.file_type == "pdf") {
                        startActivity(PdfLookActivity::class.java, Intent().putExtra("pdfpath", mPath + bean.file_title))
                    }
                }
            }
            R.id.btnDelete -> {
                tasks = DownloadManager.getInstance().all
                for (item in tasks.indices) {
                    // Matches the saved record by the same URI-and-user tag that restoreDownload
                    // registers.
                    if (TextUtils.equals(bean.file_uri + "/" + SpUtils.getUserId(), tasks[item].tag)) {
                        // remove(true) drops the task and also deletes its downloaded file.
                        OkDownload.restore(tasks[item]).remove(true)

                        // The database delete runs on the io scheduler; the list change is
                        // observed on the main thread, where the adapter may be touched.
                        mFileEntityDao.rx()
                                .deleteByKey(bean.file_id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Action1<Void> {
                                    override fun call(t: Void?) {
                                        mList.remove(bean)
                                        // A full refresh, since every later row's position shifts
                                        // after the removal.
                                        mAdapter.notifyDataSetChanged()
                                    }
                                })
                    }
                }
            }
            R.id.ivStatus -> {
                restoreDownload(bean, position)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivLoadState -> {
                // Resuming calls restoreDownload for every row; pausing pauses each row's task.
                if (isPause) {
                    isPause = false
                    findViewById<ImageView>(R.id.ivLoadState).setImageResource(R.mipmap.ic_downloading)
                    findViewById<TextView>(R.id.tvLoadStatue).setText("全部暂停")
                    for (position in mList.indices) {
                        // Each call registers the row's listener again.
                        restoreDownload(mList[position], position)
                    }
                } else {
                    isPause = true
                    findViewById<ImageView>(R.id.ivLoadState).setImageResource(R.mipmap.ic_pause)
                    findViewById<TextView>(R.id.tvLoadStatue).setText("全部缓存")
                    for (position in mList.indices) {
                        // getTask gives null for rows without a task, and ?. skips them.
                        OkDownload.getInstance().getTask(mList[position].file_uri + "/" + SpUtils.getUserId())?.pause()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tasks outlive this screen, so the rows' listeners, which hold it, are taken off them.
        for (bean in mList) {
            val tag = bean.file_uri + "/" + SpUtils.getUserId()
            OkDownload.getInstance().getTask(tag)?.unRegister(tag)
        }
    }
}
