/*
 * Shows one question and its first answer for the id passed in the launching Intent. initView
 * reads the "id" extra and hands it to the presenter's getDetail. setDetail fills the header, the
 * attachment images and the answer section from a QuestionDetailBean. newInstance puts the id
 * under the same key that initView reads.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.activity_question_detail.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mycourse.QuestionDetailContract
import net.sylazo.k12.model.bean.QuestionDetailBean
import net.sylazo.k12.presenter.mycourse.QuestionDetailPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.GlideUtils

class QuestionDetailActivity :
        BaseMVPCompatActivity<QuestionDetailContract.Presenter, QuestionDetailContract.Model>(),
        QuestionDetailContract.View {

    override fun initPresenter(): BasePresenter<*, *> {
        return QuestionDetailPresenter.newInstance()
    }

    override fun setDetail(bean: QuestionDetailBean) {
        tvTaskName.text = "课时：" + bean.task_name

        GlideUtils.showCircleImage(this, bean.user_profile, R.mipmap.ic_avatar_default,
                ivQuestionAvatar)
        tvQuestionName.text = bean.user_phone
        tvQuestionTime.text = bean.createdTime
        tvQuestionContent.text = bean.title
        // linPics is not cleared here, so each call appends one new ImageView per attachment after
        // any views already there.
        for (attachment in bean.attachments) {
            val imgShow = ImageView(this)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            imgShow.layoutParams = params
            imgShow.layout(0, 0, 0, 10)
            imgShow.adjustViewBounds = true
            GlideUtils.showImage(this, attachment?.uri, R.mipmap.ic_avatar_default,
                    imgShow)
            linPics.addView(imgShow)
        }

        // With no posts the whole answer section is hidden; otherwise only posts[0] is shown and
        // any later posts are ignored.
        if (bean.posts.size == 0) {
            relAnswer.visibility = View.GONE
        } else {
            GlideUtils.showCircleImage(this, bean.posts[0]?.user_profile,
                    R.mipmap.ic_avatar_default, ivAnswerAvatar)
            // A null first post leaves these three texts null, which the TextViews show as empty.
            tvAnswerContent.text = bean.posts[0]?.let { it.content }
            tvAnswerName.text = bean.posts[0]?.let { it.user_phone }
            tvAnswerTime.text = bean.posts[0]?.let { it.createdTime }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "问题详情"
        ivBack.setOnClickListener { finish() }
        // A missing extra gives 0, which is still passed to getDetail.
        val id = intent.getIntExtra("id", 0)
        mPresenter.getDetail(id)
    }

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun newInstance(mContext: Context?, id: Int) {
            mContext?.startActivity(Intent(mContext, QuestionDetailActivity::class.java).putExtra(
                    "id", id))
        }
    }
}
