/*
 * Lets the user compose a note for a task at a time point, with up to three image attachments, and
 * publish it through the presenter. The task id and time point come from the launching intent.
 * `list` holds the uploaded attachments, plus one trailing null entry that the adapter shows as
 * the "add" tile. Picked images are compressed on an IO thread, then uploaded one by one. Each
 * successful upload is appended through `upFileSuccess`. Publishing joins the attachment ids with
 * commas and sends them with the text, the visibility flag and the time point. Leaving with
 * unsaved input goes through `quit`, which asks for confirmation.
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
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_note.*

import me.nereo.multi_image_selector.MultiImageSelector

import net.sylazo.k12.R
import net.sylazo.k12.adapter.mycourse.UploadPicAdapter
import net.sylazo.k12.contract.mycourse.NoteContract
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.presenter.mycourse.NotePresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.TimeUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.course.PictureViewFragment
import net.sylazo.k12.widget.MyAlertDialog

import top.zibin.luban.Luban

/**
 * The activity is its own click handler for the header and toggle icons, and for the tiles inside
 * the photo grid.
 */
class NoteActivity : BaseMVPCompatActivity<NoteContract.Presenter, NoteContract.Model>(), NoteContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    override fun initPresenter(): BasePresenter<*, *> {
        return NotePresenter.newInstance()
    }

    /**
     * This is the time point from the intent, shown in the header. It is sent with the note, but
     * it is zeroed on publish when the time point is switched off.
     */
    private var mDurcation:Int = 0
    private lateinit var mPicAdapter:UploadPicAdapter
    private var mTaskId:Int = 0
    private val REQUEST_IMAGE = 3000
    /**
     * Uploaded beans come first. A single null entry follows while fewer than three beans are
     * held, so a size of 1 with a null means there are no attachments yet.
     */
    private val list:ArrayList<UpFileBean?> = ArrayList()
    private var isShowTime = true
    /**
     * This is the visibility flag, sent to the presenter as 1 or 0. It starts at 1, which shows
     * the selected icon.
     */
    private var isOpen = 1
    /**
     * Attachment ids are joined with commas. The value is rebuilt from scratch on every publish
     * attempt.
     */
    private var ids = ""

    override fun postSuccess() {
        ToastUtils.showToast("提交成功")
        finish()
    }

    /**
     * The add slot is taken off before appending, so the new bean lands after the existing ones,
     * and the slot is re-added only if room remains. For example, two beans plus the slot become
     * three beans with no slot.
     */
    override fun upFileSuccess(upFileBean: UpFileBean) {
        list.remove(null)
        list.add(upFileBean)
        if (list.size < 3){
            list.add(null)
        }
        mPicAdapter.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.setFlags(3, 32)
        mTaskId = intent.getIntExtra("taskid",0)
        mDurcation = intent.getIntExtra("durcation",0)
        tvTime.text = "时间驻点" + TimeUtils.tempToTime(mDurcation)
        tvTitle.text = "记笔记"
        ivBack.setImageResource(R.mipmap.icon_close)
        tvRight.text = "发布"
        tvRight.visibility = View.VISIBLE
        rvPhotos.layoutManager = GridLayoutManager(this,3)
        mPicAdapter = UploadPicAdapter()
        // The grid starts with only the add tile.
        list.add(null)
        mPicAdapter.setNewData(list)
        rvPhotos.adapter = mPicAdapter
        mPicAdapter.onItemChildClickListener = this
        ivBack.setOnClickListener(this)
        ivTimeSelect.setOnClickListener(this)
        ivOpenSelect.setOnClickListener(this)
        tvRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack -> {
                quit()
            }
            R.id.ivTimeSelect -> {
                isShowTime = !isShowTime
                ivTimeSelect.setImageResource(if (!isShowTime)R.mipmap.ic_time_point_unselected else R.mipmap.ic_time_point_selected)
            }
            R.id.ivOpenSelect -> {
                isOpen = if(isOpen == 1)0 else 1
                ivOpenSelect.setImageResource(if (isOpen == 1)R.mipmap.ic_time_point_selected else R.mipmap.ic_time_point_unselected)
            }
            R.id.tvRight -> {
                // The add slot is removed so that the loop below sees only beans. For example,
                // beans with ids 5 and 9 give "5,9", with no comma after the last id.
                list.remove(null)
                ids = ""
                for (i in 0 until list.size){
                    if (list.get(i) != null){
                        // The comma is skipped only for the last index, which is why the null slot
                        // must be gone before this loop.
                        ids = if (i == list.size - 1){
                            ids + list.get(i)?.id
                        }else{
                            ids + list.get(i)?.id + ","
                        }
                    }
                }
                // Switching off the time point sends 0 instead of the intent's value.
                if (!isShowTime){
                    mDurcation = 0
                }
                val content = etContent.text.toString()
                // The add slot removed above is restored, whether the post is refused here or
                // fails later. Posting needs text or at least one attachment.
                if (list.size < 3) list.add(null)
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(ids)){
                    ToastUtils.showToast("笔记内容或附件不能为空")
                    mPicAdapter.notifyDataSetChanged()
                }else{
                    mPresenter.postNote(mTaskId,content,ids,isOpen,mDurcation)
                }
            }
        }
    }

    private fun quit(){
        // A size of 1 here means only the add slot remains. An empty text with no attachments
        // finishes at once, and anything else builds the confirm-exit dialog.
        if (TextUtils.isEmpty(etContent.text.toString()) && list.size == 1){
            finish()
        }else{
            val dialog = MyAlertDialog(this)
            dialog.setContent("内容没有发布是否要退出？")
            dialog.setLeftOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            dialog.setRightOnClickListener(View.OnClickListener {
                finish()
            })
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null item is the add tile, and a non-null item is an uploaded bean.
        val item = adapter?.getItem(position)
        if (view?.id == R.id.ivPic){
            if (item == null){
                // The selector limit is the number of free slots. For example, one bean plus the
                // add slot gives a size of 2, so the limit is 3 - 2 + 1 = 2.
                MultiImageSelector.create()
                        .count(3 - list.size + 1)
                        .multi()
                        .start(this, REQUEST_IMAGE)
            }else{
                showBigChatPic((item as UpFileBean).file_img)
            }
        }else if (view?.id == R.id.ivDelete){
            // Deleting a bean may leave room, so the check below restores the add slot without
            // duplicating it.
            list.remove(item as UpFileBean?)
        }
        if (list.size < 3 && !list.contains(null)){
            list.add(null)
        }
        mPicAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_IMAGE){
                // The selector returns the chosen file paths under this key. A missing list is
                // ignored.
                val paths = data?.getStringArrayListExtra("select_result")
                paths?.let { compressPic(it) }
            }
        }
    }

    /**
     * Compression runs on an IO scheduler, and the result is delivered on the main thread. A
     * failure ends the stream without any upload or message to the user.
     */
    private fun compressPic(pics:ArrayList<String>){
        Flowable.just(pics)
                .filter { t -> true }
                .observeOn(Schedulers.io())
                .map(object :Function<ArrayList<String>,List<File>>{
                    override fun apply(t: ArrayList<String>): List<File> {
                        // Luban's ignoreBy threshold is 200, so files at or below that size are
                        // passed through uncompressed. Calling get() compresses synchronously,
                        // which is why this runs off the main thread.
                        return Luban.with(this@NoteActivity)
                                .ignoreBy(200)
                                .load(t)
                                .get()
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        // compression errors are ignored
                    }
                })
                .filter(object :Predicate<List<File>>{
                    override fun test(t: List<File>): Boolean {
                        return true
                    }
                })
                .subscribe(object :Consumer<List<File>>{
                    override fun accept(t: List<File>?) {
                        t?.forEach {
                            // One upload request is made per compressed file, in selection order.
                            mPresenter.upFile(it, "note")
                        }
                    }
                },object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        // compression errors are ignored
                    }
                })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_note
    }

    private fun showBigChatPic(url:String){
        val fragment = PictureViewFragment.newInstance(url)
        showDialogFragment(fragment)
    }

    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        // The tag combines the class name with the instance hash, so each shown dialog gets its
        // own tag. The dismiss handler relies on this tag to find the fragment again.
        dialogFragment.show(supportFragmentManager.beginTransaction(), dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
        // The transaction is run now so that the fragment's dialog exists before the dismiss
        // listener is attached to it.
        supportFragmentManager.executePendingTransactions()
        dialogFragment.dialog.setOnDismissListener(object :DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                if (isFinishing) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = supportFragmentManager
                        .findFragmentByTag(dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
                if (fragment != null) {
                    transaction.remove(fragment)
                }
                // State loss is allowed because a dismiss can arrive after the activity has saved
                // its state.
                transaction.commitAllowingStateLoss()

            }
        })
    }
    /**
     * The back button uses the same confirm-before-exit path as the close icon.
     */
    override fun onBackPressedSupport() {
        quit()
    }

    companion object {
        /**
         * This starts the screen with the task id and time point as extras. A null context starts
         * nothing.
         */
        fun newInstance(mContext: Context?, taskid:Int,durcation:Int){
            mContext?.startActivity(Intent(mContext, NoteActivity::class.java)
                    .putExtra("taskid",taskid)
                    .putExtra("durcation",durcation))
        }
    }
}
