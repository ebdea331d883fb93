package net.sylazo.k12.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import kotlinx.android.synthetic.main.activity_poor_student_apply.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.rxbus.CloseActivity
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.RegexUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.mine.address.ChangeAddressPopwindow

class PoorStudentApplyActivity : BaseCompatActivity(), View.OnClickListener {

    /**
     * Starts as "male"; it is sent on even if neither gender option is tapped, so the initial
     * selection drawn in the layout should match it.
     */
    private var gender: String = "male"

    override fun getLayoutId(): Int {
        return R.layout.activity_poor_student_apply
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "基本信息填写"
        tvMan.setOnClickListener(this)
        tvWoman.setOnClickListener(this)
        tvCity.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        ivBack.setOnClickListener { finish() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvMan -> {
                gender = "male"
                changeSelected(tvMan, tvWoman)
            }

            R.id.tvWoman -> {
                gender = "female"
                changeSelected(tvWoman, tvMan)
            }

            R.id.tvCity -> {
                val popWindow = ChangeAddressPopwindow(this)
                // 设置默认选中的地址
                popWindow.setAddress("北京", "北京市", "东城区")
                popWindow.showAtLocation(tvCity, Gravity.BOTTOM, 0, 0)
                // The listener is set after showing; the text updates only when the picker reports
                // a choice.
                popWindow.setAddresskListener { province, city, area, provinceId, cityId, areaId ->
                    tvCity.text = "$province  $city  $area"
                }
            }

            R.id.tvNext -> {
                val name = etName.text.toString().trim()
                val age = etAge.text.toString().trim()
                val idCard = etIdcard.text.toString().trim()
                val phone = etPhone.text.toString().trim()

                // Checks run in this order and stop at the first failure, so only one toast is
                // shown per tap of next.
                when {
                    !RegexUtils.regexName(name) -> {
                        ToastUtils.showToast("申请人姓名2-10个字")
                        return
                    }

                    // Age is only checked for non-empty, not parsed, so it is passed on as the raw
                    // trimmed string.
                    TextUtils.isEmpty(etAge.text.toString().trim()) -> {
                        ToastUtils.showToast("请填写您的年龄")
                        return
                    }

                    !RegexUtils.regId(idCard) -> {
                        ToastUtils.showToast("请输入正确的身份证号")
                        return
                    }

                    !RegexUtils.regexPhone(phone) -> {
                        ToastUtils.showToast("请输入正确的手机号")
                        return
                    }

                    TextUtils.isEmpty(tvCity.text.toString().trim()) -> {
                        ToastUtils.showToast("请选择所在城市")
                        return
                    }

                    else -> {
                        val bundle = Bundle()
                        bundle.putString("name", name)
                        bundle.putString("age", age)
                        bundle.putString("idCard", idCard)
                        bundle.putString("phone", phone)
                        bundle.putString("gender", gender)
                        // City is the displayed text, which holds province, city and area joined
                        // by two spaces; the ids from the picker are not kept.
                        bundle.putString("city", tvCity.text.toString())
                        PoorApplyCommitActivity.newInstance(this, bundle)
                    }
                }
            }
        }
    }


    /**
     * Marks view1 as chosen and view2 as not, so callers pass the tapped option first.
     */
    fun changeSelected(view1: TextView, view2: TextView) {
        val selectDrawable = resources.getDrawable(R.mipmap.ic_dot_selected)
        val unSelectDrawable = resources.getDrawable(R.mipmap.ic_dot_unselected)
        // Without bounds setCompoundDrawables draws nothing, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        selectDrawable.setBounds(
            0,
            0,
            selectDrawable.minimumWidth,
            selectDrawable.minimumHeight
        ) //必须设置图片大小，否则不显示
        unSelectDrawable.setBounds(
            0,
            0,
            unSelectDrawable.minimumWidth,
            unSelectDrawable.minimumHeight
        ) //必须设置图片大小，否则不显示

        view1.setTextColor(resources.getColor(R.color.gray2))
        view1.setCompoundDrawables(selectDrawable, null, null, null)

        view2.setTextColor(resources.getColor(R.color.gray_A3A3A3))
        view2.setCompoundDrawables(unSelectDrawable, null, null, null)
    }

    /**
     * Finishes only for the "poorApply" close event, so other screens' close events leave this one
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseActivity) {
        if (event.close == "poorApply")
            finish()
    }
}
