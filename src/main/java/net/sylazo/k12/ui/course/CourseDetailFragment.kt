/*
 * Keeps the last summary handed in and renders it into tvSummary as rich text with clickable
 * links, or as a fixed placeholder when it is null or empty.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_course_detail.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.fragment.BaseCompatFragment

/**
 *  课程介绍page: shows the summary CourseDetailActivity pushes, before or after the view exists.
 */
class CourseDetailFragment : BaseCompatFragment() {
    private var mSummary: String? = null

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        showSummary()
    }

    fun putData(summary: String?) {
        mSummary = summary
        // Before inflation tvSummary is null, so the value waits for initUI to render it.
        if (tvSummary != null) showSummary()
    }

    private fun showSummary() {
        if (mSummary.isNullOrEmpty()) tvSummary.text = "暂无课程介绍" else tvSummary.setRichText(mSummary, true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_detail
}
