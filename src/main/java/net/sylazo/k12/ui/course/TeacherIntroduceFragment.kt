/*
 * Shows a teacher's region, grade and subject, resume, honors and rich-text introduction from a
 * TeacherInfoBean. putData stores the bean and fills any views that already exist. initUI fills
 * the views from the stored bean, so the data shows whichever of the two runs first. Each view is
 * checked for null before it is written.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_teacher_introduce.*

import net.sylazo.k12.R
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.sdk.base.fragment.BaseCompatFragment

class TeacherIntroduceFragment : BaseCompatFragment() {
    /**
     * Null until putData runs, so initUI then writes null into every text view.
     */
    private var bean: TeacherInfoBean? = null

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        if (tvLocation != null) tvLocation.text = bean?.region
        if (tvGrade != null) tvGrade.text = bean?.grand_subject
        if (tvResume != null)
            // Only an empty resume shows the placeholder. A null resume or a null bean fails the
            // comparison and sets null.
            tvResume.text = if (bean?.resume == "") "暂无资料" else bean?.resume
        if (tvHonor != null)
            tvHonor.text = bean?.honor
        if (tvIntorduce != null)
            tvIntorduce.setRichText(bean?.about, true)
    }

    fun putData(detailBean: TeacherInfoBean) {
        bean = detailBean
        if (tvLocation != null) tvLocation.text = bean?.region
        if (tvGrade != null) tvGrade.text = bean?.grand_subject
        if (tvResume != null)
            tvResume.text = if (bean?.resume == "") "暂无资料" else bean?.resume
        if (tvHonor != null)
            tvHonor.text = bean?.honor
        if (tvIntorduce != null)
            tvIntorduce.setRichText(bean?.about, true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_teacher_introduce
}
