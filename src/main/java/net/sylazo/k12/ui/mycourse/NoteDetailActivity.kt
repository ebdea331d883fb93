/*
 * Shows one note's details and lets the user like it. initView reads the "id" extra and asks the
 * presenter for the detail. The presenter answers through setDetail, which fills the author, time,
 * text, like count, like icon and one image per attachment. A like tap sends the same id to the
 * presenter, and likeSuccess then shows the like count and state that came back with it.
 * newInstance is the way in: it starts this screen with the id as an extra.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.sylazo.k12.R
import net.sylazo.k12.contract.mycourse.NoteDetailContract
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.NoteDetailBean
import net.sylazo.k12.presenter.mycourse.NoteDetailPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils

class NoteDetailActivity : BaseMVPCompatActivity<NoteDetailContract.Presenter, NoteDetailContract.Model>(), NoteDetailContract.View {

    override fun setDetail(bean: NoteDetailBean) {
        GlideUtils.showCircleImage(this, bean.user_profile, R.mipmap.ic_avatar_default, findViewById(R.id.ivUserAvatar))
        findViewById<TextView>(R.id.tvUserName).text = bean.user_phone
        // A zhudianTime of exactly "0" shows an empty label. Any other value is shown with a fixed
        // suffix appended.
        findViewById<TextView>(R.id.tvTime).text = if (bean.zhudianTime == "0") "" else bean.zhudianTime + "（视频时间点）"
        // Two full-width spaces are put before the content to indent its first line.
        findViewById<TextView>(R.id.tvNoteContent).text = "　　" + bean.content
        findViewById<TextView>(R.id.tvLikeCount).text = bean.likeNum.toString()
        findViewById<ImageView>(R.id.ivLikeStatus).setImageResource(if (bean.is_like == 1) R.mipmap.ic_like else R.mipmap.ic_unlike)
        // Each attachment gets its own ImageView, appended to linPics in list order.
        for (attachment in bean.attachments) {
            val imageView = ImageView(this)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            imageView.layout(0, 0, 0, 10)
            imageView.adjustViewBounds = true
            // A null attachment passes a null uri to Glide.
            GlideUtils.showImage(this, attachment?.uri, R.mipmap.ic_avatar_default, imageView)
            findViewById<LinearLayout>(R.id.linPics).addView(imageView)
        }
    }

    /**
     * The count and icon come from the returned bean, not from toggling the current state, so they
     * show whatever the presenter returned.
     */
    override fun likeSuccess(bean: LikeBean) {
        findViewById<TextView>(R.id.tvLikeCount).text = bean.like_num.toString()
        findViewById<ImageView>(R.id.ivLikeStatus).setImageResource(if (bean.is_like == 1) R.mipmap.ic_like else R.mipmap.ic_unlike)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_note_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "笔记详情"
        // A missing extra gives id 0. The same id is captured by the like listener below.
        val id = intent.getIntExtra("id", 0)
        mPresenter.getDetail(id)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            mPresenter.setLike(id)
        }
    }

    override fun initPresenter(): BasePresenter<*, *> {
        return NoteDetailPresenter.newInstance()
    }

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun newInstance(mContext: Context?, id: Int) {
            mContext?.startActivity(
                Intent(mContext, NoteDetailActivity::class.java)
                    .putExtra("id", id)
            )
        }
    }
}
