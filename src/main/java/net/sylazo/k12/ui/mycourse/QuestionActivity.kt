/*
 * Lets the user write a question for a task, attach up to three pictures and publish it through
 * the presenter. The list feeding the picture grid holds uploaded files plus, while fewer than
 * three entries exist, a trailing null "add" slot; every path that edits the list restores that
 * slot before refreshing the adapter. Picked images are compressed off the main thread, uploaded
 * one by one, and added as the presenter reports each success. Publishing joins the uploaded ids
 * and sends them with the text; closing with unsaved input asks for confirmation first.
 */
package net.sylazo.k12.ui.mycourse

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_question.*

import me.nereo.multi_image_selector.MultiImageSelector

import net.sylazo.k12.R
import net.sylazo.k12.adapter.mycourse.UploadPicAdapter
import net.sylazo.k12.contract.mycourse.QuestionContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.presenter.mycourse.QuestionPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.course.PictureViewFragment
import net.sylazo.k12.widget.MyAlertDialog

import top.zibin.luban.Luban

class QuestionActivity : BaseMVPCompatActivity<QuestionContract.Presenter, QuestionContract.Model>(), QuestionContract.View, BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var mPicAdapter: UploadPicAdapter
    /**
     * Task the question belongs to, read from the "taskid" extra and 0 when that extra is absent.
     */
    private var mTaskId: Int = 0
    /**
     * Comma-joined ids of the uploaded pictures, rebuilt on each publish tap; files with ids 7 and
     * 9 give "7,9".
     */
    private var ids: String = ""
    // A null entry is the "add picture" slot shown by the adapter
    private val list: ArrayList<UpFileBean?> = ArrayList()
    /**
     * Request code that lets onActivityResult pick out the image selector's result.
     */
    private val REQUEST_IMAGE = 3000

    companion object {
        /**
         * Does nothing when the context is null.
         */
        fun newInstance(mContext: Context?, taskid: Int) {
            mContext?.startActivity(Intent(mContext, QuestionActivity::class.java).putExtra("taskid", taskid))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mTaskId = intent.getIntExtra("taskid", 0)
        tvTitle.text = "提问"
        ivBack.setImageResource(R.mipmap.icon_close)
        ivBack.setOnClickListener { quit() }
        tvRight.text = "发布"
        tvRight.visibility = View.VISIBLE
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        mPicAdapter = UploadPicAdapter()
        // The list starts with only the add slot, so the grid first shows a single add tile.
        list.add(null)
        mPicAdapter.setNewData(list)
        rvPhotos.adapter = mPicAdapter
        mPicAdapter.setOnItemChildClickListener(this)
        tvRight.setOnClickListener {
            val content = etContent.text.toString()
            // The slot is dropped so that every remaining entry is an uploaded file and the last
            // index marks where the comma is left off.
            list.remove(null)
            ids = ""
            val size = list.size
            for (i in 0 until size) {
                if (list[i] != null) {
                    if (i == list.size - 1) {
                        ids = ids + list[i]?.id
                    } else {
                        ids = ids + list[i]?.id + ","
                    }
                }
            }
            // The slot was removed for joining, so it is put back, whether the post is refused
            // here or fails later.
            if (list.size < 3) list.add(null)
            // Either text or at least one picture is enough to publish.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(ids)) {
                ToastUtils.showToast("提问内容或附件不能为空")
                mPicAdapter.notifyDataSetChanged()
                return@setOnClickListener
            }
            // The loading dialog is hidden only in postSuccess.
            showLoadingDialog()
            mPresenter.postData(mTaskId, content, ids)
        }
    }

    private fun quit() {
        val content = etContent.text.toString()
        // A one-entry list is the add slot alone, because the slot is re-added whenever fewer than
        // three entries remain.
        if (TextUtils.isEmpty(content) && list.size == 1) {
            finish()
            return
        }
        MyAlertDialog(this).run {
            setContent("内容没有发布是否要退出？")
            setLeftOnClickListener {
                this@run.dismiss()
            }
            setRightOnClickListener {
                finish()
            }
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return QuestionPresenter.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (view != null && view.id == R.id.ivPic) {
            if (item == null) {
                // The null slot is counted in the list size, so [a, null] allows 3 - 2 + 1 = 2
                // more picks.
                MultiImageSelector.create()
                        .count(3 - list.size + 1)
                        .multi()
                        .start(this, REQUEST_IMAGE)
            } else {
                showBigChatPic((item as UpFileBean).file_img)
            }
        } else if (view != null && view.id == R.id.ivDelete) {
            // Removal matches by equality, and the add slot is restored just below if it was
            // missing.
            list.remove(item)
        }
        if (list.size < 3) {
            if (!list.contains(null))
                list.add(null)
        }
        mPicAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled; a cancelled pick changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            val pics = data?.getStringArrayListExtra("select_result")
            if (pics != null) {
                compressPic(pics)
            }
        }
    }

    private fun compressPic(pics: java.util.ArrayList<String>) {
        // Luban compresses the whole batch on an IO thread, with 200 passed to ignoreBy, and the
        // resulting files are delivered back on the main thread.
        Flowable.just(pics)
                .filter { _ -> true }
                .observeOn(Schedulers.io())
                .map { t -> Luban.with(this@QuestionActivity).ignoreBy(200).load(t).get() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { }
                .filter { _ -> true }
                .subscribe({ t ->
                    run {
                        for (f in t) {
                            // Each compressed file is uploaded separately, and upFileSuccess runs
                            // once per file that succeeds.
                            mPresenter.upFile(f, "thread")
                        }
                    }
                }, {})
    }

    override fun upFileSuccess(upFileBean: UpFileBean) {
        // The slot is removed first so that the new file goes before it and the slot stays last.
        list.remove(null)
        list.add(upFileBean)
        if (list.size < 3)
            list.add(null)
        mPicAdapter.notifyDataSetChanged()
    }

    override fun postSuccess() {
        hideLoadingDialog()
        ToastUtils.showToast("提交成功")
        finish()
    }

    override fun onBackPressedSupport() {
        quit()
    }

    private fun showBigChatPic(url: String) {
        val dialogFragment = PictureViewFragment.newInstance(url)
        showDialogFragment(dialogFragment)
    }

    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        // The tag joins the class name and hash code, so the dismiss listener can find this exact
        // fragment again.
        dialogFragment.show(supportFragmentManager.beginTransaction(), dialogFragment.javaClass.getSimpleName() + dialogFragment.hashCode())
        // Running the show transaction now creates the dialog, so it exists before its listener is
        // set below.
        supportFragmentManager.executePendingTransactions()
        // Once the dialog is dismissed, its fragment is removed unless the activity is already
        // finishing.
        dialogFragment.dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            if (isFinishing)
                return@OnDismissListener
            val fragment = supportFragmentManager.findFragmentByTag(dialogFragment.javaClass.getSimpleName() + dialogFragment.hashCode())
            val trans = supportFragmentManager.beginTransaction()
            if (fragment != null)
                trans.remove(fragment)
            trans.commitAllowingStateLoss()
        })
    }
}
