/*
 * Hosts four tab fragments in one container and switches between them from a bottom navigation
 * bar. initFragment first takes back any fragments the FragmentManager restored under their tags,
 * then adds whichever are missing, so fragmentMap and the manager hold the same fragments.
 * changeNav hides every fragment in the map, resets all four nav icons and labels to the
 * unselected look, then shows the chosen fragment and highlights its entry. Tabs change from click
 * listeners and from SwitchTab bus events. Leaving with the back key takes two presses within two
 * seconds, and the first resume schedules a notification permission check.
 */
package net.sylazo.k12.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.umeng.socialize.UMShareAPI

import net.sylazo.k12.R
import net.sylazo.k12.event.FragmentHiddenReason
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.base.fragment.BaseCompatFragment
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.rxbus.SwitchTab
import net.sylazo.k12.sdk.rxbus.ThreadMode
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.main.lib.NotificationsUtils
import net.sylazo.k12.ui.method.MethodFragment

/**
 * 首页
 */
class MainActivity : BaseCompatActivity() {

    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it, since now minus 0 is far above 2000.
     */
    private var exitTime: Long = 0
    private var mFragmentManager: FragmentManager? = null
    /**
     * Keyed by the same strings used as FragmentManager tags; hideFragment walks only this map, so
     * a fragment added without an entry here would never be hidden.
     */
    private val fragmentMap = mutableMapOf<String, BaseCompatFragment>()
    /**
     * Cleared at the end of the first onResume, so the permission check is posted once per
     * activity instance.
     */
    private var isFirstStart = true //是否第一次启动

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        //透明状态栏
        setStatusBarTransparent()
        // "CourseFragment"=课程首页"MyCourseFragment"=我的课程"MethodFragment"=系统课"MineFragment"=我的
        mFragmentManager = supportFragmentManager
        // Must run before changeNav(0) so that all four fragments are in the map and get hidden
        // before one is shown.
        initFragment()
        changeNav(0)
        //首页
        findViewById<LinearLayout>(R.id.llNavCourse).setOnClickListener {
            changeNav(0)
        }
        findViewById<LinearLayout>(R.id.llNavMyCourse).setOnClickListener {
            changeNav(1)
        }
        findViewById<LinearLayout>(R.id.llNavMethon).setOnClickListener {
            changeNav(2)
        }
        findViewById<LinearLayout>(R.id.llNavMine).setOnClickListener {
            changeNav(3)
        }
        //初始化极光推送别名
        if ("" != SpUtils.getToken()) {
            // The alias is registered only when the stored token differs from the empty string; 0
            // is the sequence number passed to the push SDK.
            JPushInterface.setAlias(this, 0, SpUtils.getUserId())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: exitTime 0, back at 10000 ms gives 10000 > 2000, so the toast shows, the
            // key is consumed and exitTime becomes 10000; another back at 11500 gives 1500, so it
            // falls through to the default back handling. Other keys go straight to super.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast("再按一次可退出程序")
                exitTime = System.currentTimeMillis()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstStart) {
            // Handler() binds to the calling thread's looper, here the main thread, so the check
            // runs on it two seconds later.
            Handler().postDelayed({
                //通知权限检测
                val notificationsUtils = NotificationsUtils()
                notificationsUtils.requestNotificationPermission(this)
            }, 2000)
        }
        // Set on every resume, so later resumes skip the delayed check.
        isFirstStart = false
    }

    private fun changeNav(position: Int) {
        // Posted on every call, including a reselect of the tab already showing.
        RxBus.get().send(FragmentHiddenReason(false))
        // Hides the target tab too; it is shown again further down in the same call.
        hideFragment()
        // All four entries return to the unselected drawable (_0) and gray text; the branch below
        // switches only the chosen one to _1 and red.
        findViewById<ImageView>(R.id.ivNavCourse).setImageResource(R.drawable.nav_main_course_0)
        findViewById<TextView>(R.id.tvNavCourse).setTextColor(ResourcesUtils.getColor(R.color.gray_A3A3A3))
        findViewById<ImageView>(R.id.ivNavMyCourse).setImageResource(R.drawable.nav_main_my_course_0)
        findViewById<TextView>(R.id.tvNavMyCourse).setTextColor(ResourcesUtils.getColor(R.color.gray_A3A3A3))
        findViewById<ImageView>(R.id.ivNavMethod).setImageResource(R.drawable.nav_main_method_0)
        findViewById<TextView>(R.id.tvNavMethod).setTextColor(ResourcesUtils.getColor(R.color.gray_A3A3A3))
        findViewById<ImageView>(R.id.ivNavMine).setImageResource(R.drawable.nav_main_mine_0)
        findViewById<TextView>(R.id.tvNavMine).setTextColor(ResourcesUtils.getColor(R.color.gray_A3A3A3))
        // A position outside 0 to 3 leaves every fragment hidden and no entry highlighted.
        when (position) {
            0 -> {
                // After initFragment all four keys are present, so this add runs only if the entry
                // is absent from the map; the add uses commit() while the show uses
                // commitAllowingStateLoss().
                if (fragmentMap["CourseFragment"] == null) {
                    fragmentMap["CourseFragment"] = CourseNewFragment.newInstance()
                    mFragmentManager?.beginTransaction()?.add(
                        R.id.flContainer,
                        fragmentMap["CourseFragment"]!!,
                        "CourseFragment"
                    )?.commit()
                }
                mFragmentManager?.beginTransaction()?.show(fragmentMap["CourseFragment"]!!)
                    ?.commitAllowingStateLoss()
                findViewById<ImageView>(R.id.ivNavCourse).setImageResource(R.drawable.nav_main_course_1)
                findViewById<TextView>(R.id.tvNavCourse).setTextColor(ResourcesUtils.getColor(R.color.red_F40000))
            }
            1 -> {
                if (fragmentMap["MyCourseFragment"] == null) {
                    fragmentMap["MyCourseFragment"] = MyCourseFragment.newInstance()
                    mFragmentManager?.beginTransaction()?.add(
                        R.id.flContainer,
                        fragmentMap["MyCourseFragment"]!!,
                        "MyCourseFragment"
                    )?.commit()
                }
                mFragmentManager?.beginTransaction()?.show(fragmentMap["MyCourseFragment"]!!)
                    ?.commitAllowingStateLoss()
                findViewById<ImageView>(R.id.ivNavMyCourse).setImageResource(R.drawable.nav_main_my_course_1)
                findViewById<TextView>(R.id.tvNavMyCourse).setTextColor(ResourcesUtils.getColor(R.color.red_F40000))
            }
            2 -> {
                if (fragmentMap["MethodFragment"] == null) {
                    fragmentMap["MethodFragment"] = MethodFragment.newInstance()
                    mFragmentManager?.beginTransaction()?.add(
                        R.id.flContainer,
                        fragmentMap["MethodFragment"]!!,
                        "MethodFragment"
                    )?.commit()
                }
                mFragmentManager?.beginTransaction()?.show(fragmentMap["MethodFragment"]!!)
                    ?.commitAllowingStateLoss()
                findViewById<ImageView>(R.id.ivNavMethod).setImageResource(R.drawable.nav_main_method_1)
                findViewById<TextView>(R.id.tvNavMethod).setTextColor(ResourcesUtils.getColor(R.color.red_F40000))
            }
            3 -> {
                if (fragmentMap["MineFragment"] == null) {
                    fragmentMap["MineFragment"] = MineFragment.newInstance()
                    mFragmentManager?.beginTransaction()?.add(
                        R.id.flContainer,
                        fragmentMap["MineFragment"]!!,
                        "MineFragment"
                    )?.commit()
                }
                mFragmentManager?.beginTransaction()?.show(fragmentMap["MineFragment"]!!)
                    ?.commitAllowingStateLoss()
                findViewById<ImageView>(R.id.ivNavMine).setImageResource(R.drawable.nav_main_mine_1)
                findViewById<TextView>(R.id.tvNavMine).setTextColor(ResourcesUtils.getColor(R.color.red_F40000))
            }
        }
    }

    private fun hideFragment() {
        // One transaction per fragment; hiding a fragment that is already hidden leaves it hidden.
        for (fragment in fragmentMap.values) {
            mFragmentManager?.beginTransaction()?.hide(fragment)?.commitAllowingStateLoss()
        }
    }

    /**
     * Each guard skips a tab already in the map, so calling this again does not add a second copy
     * with the same tag. Fragments restored with the activity's saved state are taken back first.
     */
    private fun initFragment() {
        // After recreation the manager re-adds fragments from saved state; reading them back by
        // tag keeps the guards below from adding a second fragment with the same tag over them. A
        // tagged fragment that is not a BaseCompatFragment would make the cast throw.
        for (tag in listOf("CourseFragment", "MyCourseFragment", "MethodFragment", "MineFragment"))
            (mFragmentManager?.findFragmentByTag(tag) as BaseCompatFragment?)?.let { fragmentMap[tag] = it }
        if (fragmentMap["CourseFragment"] == null) {
            fragmentMap["CourseFragment"] = CourseNewFragment.newInstance()
            // commit() is queued rather than run at once, but the map entry is set immediately, so
            // changeNav can show the fragment in a transaction queued after this add.
            mFragmentManager?.beginTransaction()?.add(
                R.id.flContainer,
                fragmentMap["CourseFragment"]!!,
                "CourseFragment"
            )?.commit()
        }
        if (fragmentMap["MyCourseFragment"] == null) {
            fragmentMap["MyCourseFragment"] = MyCourseFragment.newInstance()
            mFragmentManager?.beginTransaction()?.add(
                R.id.flContainer,
                fragmentMap["MyCourseFragment"]!!,
                "MyCourseFragment"
            )?.commit()
        }
        if (fragmentMap["MethodFragment"] == null) {
            fragmentMap["MethodFragment"] = MethodFragment.newInstance()
            mFragmentManager?.beginTransaction()?.add(
                R.id.flContainer,
                fragmentMap["MethodFragment"]!!,
                "MethodFragment"
            )?.commit()
        }
        if (fragmentMap["MineFragment"] == null) {
            fragmentMap["MineFragment"] = MineFragment.newInstance()
            mFragmentManager?.beginTransaction()?.add(
                R.id.flContainer,
                fragmentMap["MineFragment"]!!,
                "MineFragment"
            )?.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI after super so share flows started here receive their
        // callback.
        val api = UMShareAPI.get(this)
        api.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTab(event: SwitchTab) {
        // Only tabs 0 and 1 are handled; any other value is ignored.
        if (event.tab == 1) {
            changeNav(1)
        } else if (event.tab == 0) {
            changeNav(0)
        }
    }
}
