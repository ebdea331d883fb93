/*
 * Runs the full-screen onboarding pager: four guide images, each paired with an indicator dot in
 * llDot, are paged through vp_guide with a depth animation. On page changes the enabled dot moves
 * and the start button appears only on the last page. Tapping it opens the code-login screen,
 * records the guide as seen and closes this screen. Install tracking runs once the phone-state
 * permission request returns, or directly below Android M. The back key is swallowed, so the start
 * button is the way out.
 */
package net.sylazo.k12.ui.guide

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import kotlinx.android.synthetic.main.activity_guide.*

import org.json.JSONObject

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.ResourcesUtils
import net.sylazo.k12.sdk.utils.ScreenUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.login.LoginCodeActivity

class GuideActivity : BaseCompatActivity() {
    /**
     * Page order and page count both come from this array; mList and the dots are built from it
     * one-to-one.
     */
    private val imgArray = intArrayOf(R.drawable.img_guide_0, R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3)

    /*上一个选中的引导点位置*/
    private var preDotPosition = 0

    /**
     * Holds one ImageView per page; the adapter adds and removes these same instances rather than
     * creating new ones.
     */
    private val mList = ArrayList<ImageView>()

    /**
     * Requested together under request code 100; the result callback only checks the code.
     */
    private val permissionArray = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CHANGE_WIFI_STATE
    )

    /**
     * requestWindowFeature only takes effect before the content view is set, so these calls depend
     * on getLayoutId running before the layout is inflated.
     */
    override fun getLayoutId(): Int {
        //requestWindowFeature()去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //WindowManager.LayoutParams.FLAG_FULLSCREEN 代表全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide
    }


    override fun initView(savedInstanceState: Bundle?) {
        // On M and above, tracking is deferred to onRequestPermissionsResult; on older versions
        // permissions are granted at install, so it runs now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求码100:读取手机状态权限
            ActivityCompat.requestPermissions(this, permissionArray, 100)
        } else {
            trackInstallation()
        }

        imgArray.forEach {
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.FIT_XY
            iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            iv.setImageResource(it)
            mList.add(iv)

            //向线性布局中添加引导点(从左到右添加)
            val dot = View(this)
            dot.setBackgroundResource(R.drawable.bg_dot_guide)
            // Dots are 2% of screen width square with a 5% left margin. On a 1080 px screen that
            // is 21 px dots (21.6 truncated) spaced 54 px apart.
            val params = LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() * 0.02).toInt(), (ScreenUtils.getScreenWidth() * 0.02).toInt())
            params.leftMargin = (ScreenUtils.getScreenWidth() * 0.05).toInt()//设置每个点的间距
            dot.isEnabled = false//默认禁用状态
            dot.layoutParams = params
            llDot.addView(dot)

            // Reset on every pass, so after the loop only the first dot is enabled, matching page
            // 0.
            llDot.getChildAt(0).isEnabled = true//第一个点默认启用状态
        }
        vp_guide.adapter = object : PagerAdapter() {
            // Adds the cached view for the page and returns it as the key that isViewFromObject
            // compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mList[position])
                return mList[position]
            }

            // Only detaches the view; it stays in mList so instantiateItem can add it again.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mList[position])
            }

            override fun getCount(): Int {
                return imgArray.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }

        vp_guide?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Sets the root background to white on every scroll callback, whatever the offset.
                rlRoot.setBackgroundColor(ResourcesUtils.getColor(R.color.white))
            }

            override fun onPageSelected(position: Int) {
                // The start button exists only on the last page; swiping back hides it again.
                if (position == imgArray.size - 1) {
                    blankStart?.visibility = View.VISIBLE
                } else {
                    blankStart?.visibility = View.GONE
                }

                // The page count equals mList.size, so the modulo leaves the position unchanged,
                // e.g. page 2 gives 2.
                val realposition = position % mList.size
                /*取消当前的引导原点*/
                llDot.getChildAt(preDotPosition).isEnabled = false
                /*选中当前的引导原点*/
                llDot.getChildAt(realposition).isEnabled = true
                // Remembered so the next selection can disable exactly this dot.
                preDotPosition = realposition
            }
        })

        // The true argument draws pages in reverse order, letting the incoming right-hand page
        // slide beneath the current one.
        vp_guide?.setPageTransformer(true, DepthPageTransformer());

        // The guide flag is saved before finishing, so later launches can skip this screen.
        blankStart?.setOnClickListener {
            startActivity(LoginCodeActivity::class.java)
            SpUtils.setGuideVersion(true)
            finish()
        }
    }

    /**
     * Consuming KEYCODE_BACK stops the user from leaving the guide without tapping start.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }


    /*
	 * 页面切换的深度动画
	 */
    inner class DepthPageTransformer : ViewPager.PageTransformer {
        private val MIN_SCALE = 0.75f

        /**
         * The position is relative to the centre page, e.g. 0.5 gives alpha 0.5, translationX of
         * half the page width to the left (cancelling its slide) and scale 0.75 + 0.25 × 0.5 =
         * 0.875.
         */
        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            // Pages more than one width away on either side are made fully transparent instead of
            // transformed.
            if (position < -1) {//[-Infinity,-1)
            // 离开屏幕左侧,移出界面之外
                view.alpha = 0f
            } else if (position <= 0) {//[-1,0]
             // 离开或者向屏幕左侧移动
                view.alpha = 1f //设置透明度为不透明
                view.translationX = 0f //设置相对自身的X偏移量为0
                view.scaleX = 1f	//设置缩放比例为默认的1
                view.scaleY = 1f
            } else if (position <= 1) { // (0,1]
            // 从屏幕右侧向左移动
                view.alpha = 1 - position  //透明度不断变大,至不透明
                view.translationX = pageWidth * -position //偏移量不断增大
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                view.scaleX = scaleFactor //缩放比例不断增大(至1)
                view.scaleY = scaleFactor
            } else { // (1,+Infinity]
            // 远处的右侧目标View,移出界面之外
                view.alpha = 0f
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Tracking runs once the request completes, whether or not the permissions were
            // granted.
            100 -> {
                trackInstallation()
            }
        }
    }

    /**
     * Sends a SensorsData "AppInstall" event with DownloadChannel set to Android; any exception is
     * printed and swallowed, so the guide keeps working.
     */
    private fun trackInstallation() {
        try {
            val properties = JSONObject()
            properties.put("DownloadChannel", "Android")
            SensorsDataAPI.sharedInstance()
                .trackInstallation("AppInstall", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 验证权限是否被允许
     */
    private fun verifyPermissions(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
