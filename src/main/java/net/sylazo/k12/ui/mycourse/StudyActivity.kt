/*
 * Shows one course lesson. On start it reads the task id from the launching intent, builds a video
 * player tied to the activity lifecycle and asks the presenter for the lesson. setData then either
 * plays the video from the saved watch time or shows a panel in its place. A playing-time listener
 * keeps mCurrentDurcation up to date, and the status listener sends progress to the presenter on
 * pause and on completion, moving to the next task after a finished purchased lesson. Orientation
 * changes go through onConfigurationChanged into requestLayout, and question and note screens open
 * from either the circle menu or the player's own menu.
 */
package net.sylazo.k12.ui.mycourse

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.VideoPlayerFactory
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.ui.listener.IComponentEventListener
import com.baijiayun.videoplayer.util.Utils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_study.*

import net.sylazo.k12.R
import net.sylazo.k12.contract.mycourse.StudyContract
import net.sylazo.k12.model.bean.ProgressBean
import net.sylazo.k12.model.bean.StudyBean
import net.sylazo.k12.presenter.mycourse.StudyPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.widgets.circlemenu.ButtonData
import net.sylazo.k12.sdk.widgets.circlemenu.ButtonEventListener

import org.json.JSONObject

class StudyActivity : BaseMVPCompatActivity<StudyContract.Presenter, StudyContract.Model>(), StudyContract.View {

    /**
     * Built in initView. The circle menu pauses and resumes it, and initVodListener attaches its
     * status and playing-time listeners.
     */
    private lateinit var mPlayer: IBJYVideoPlayer
    /**
     * Assigned only in setData. Both tracking methods and the completion branch read it, so they
     * expect setData to have run first.
     */
    private lateinit var mBean:StudyBean
    private lateinit var questionListFragment: QuestionListFragment
    private lateinit var noteListFragment:NoteListFragment

    /**
     * Tab titles by index, matching the order of fragments: question list at 0, note list at 1.
     */
    private val tabs = arrayOf("提问", "笔记")
    /**
     * Circle menu icons: index 0 is the menu button itself, 1 opens questions and 2 opens notes,
     * the same indices onButtonClicked checks.
     */
    private val drawables = mutableListOf<Int>(R.drawable.ic_study_menu, R.drawable.ic_question, R.drawable.ic_note)
    private val fragments = mutableListOf<Fragment>()
    /**
     * Playback position. It starts from bean.watch_time in setData, is then overwritten by the
     * playing-time listener, and is passed to NoteActivity and commitProgress.
     */
    private var mCurrentDurcation = 0
    /**
     * Stays 0 until the player reaches STATE_PREPARED.
     */
    private var mDuration = 0
    private var mTaskId = 0
    /**
     * Changed only by onConfigurationChanged and by the completion branch that returns to the
     * portrait layout.
     */
    private var isLandscape = false
    private var is_purchased = false


    override fun quitActivity() {
        finish()
    }

    /**
     * Runs after the presenter reports saved progress. Progress is committed on every pause and on
     * completion, so the finish-watching event can be sent several times for one lesson.
     */
    override fun commitSuccess(bean: ProgressBean) {
        LogUtils.e("success")
        quitStudyBuryPoint()

    }


    companion object {
        /**
         * The intent carries only the task id. With a null context the safe call skips
         * startActivity.
         */
        fun newInstance(mContext: Context?, taskid:Int){
            mContext?.startActivity(Intent(mContext, StudyActivity::class.java)
                    .putExtra("taskid", taskid))
        }
    }
    /**
     * The presenter calls this with lesson data, again after completion when it moves to the next
     * task id.
     */
    override fun setData(bean: StudyBean) {
        mBean = bean
        is_purchased =bean.isIs_purchased
        mCurrentDurcation = bean.watch_time
        questionListFragment.putData(mTaskId)
        noteListFragment.putData(mTaskId)
        // Only a lesson whose type and status match these exact strings plays. Any other lesson
        // shows the panel and, if landscape, goes back to portrait.
        if (TextUtils.equals(bean.type, "video") && TextUtils.equals(bean.status, "可观看")) {
            relNotPlay.visibility = View.GONE
            bjPlayer.visibility = View.VISIBLE
            bjPlayer.setupOnlineVideoWithId(bean.bjvid.toLong(), bean.token)
            // Resumes just before the saved point. For example, watch_time 30 gives play(28),
            // while 10 or less is used as is, so 10 gives play(10).
            bjPlayer.play(if (bean.watch_time > 10) bean.watch_time - 2 else bean.watch_time)
        } else {
            bjPlayer.visibility = View.GONE
            relNotPlay.visibility = View.VISIBLE
            if (isLandscape) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        }
    }

    /**
     * Start-watching event, sent once the player is prepared. All values are sent as strings, and
     * any exception is printed and not rethrown.
     */
    private fun studyBuryPoint(){
        try {
            var jsonObject = JSONObject()
            jsonObject.put("lesson_id", mTaskId.toString())
            jsonObject.put("lesson_title",mBean.title)
            jsonObject.put("lesson_progress",mBean.learning_progress.toString())
            jsonObject.put("watch_time",mBean.watch_time.toString())
            jsonObject.put("video_time",mDuration.toString())
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_StartWatchCourseVideo",jsonObject)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun quitStudyBuryPoint(){
        try {
            var jsonObject = JSONObject()
            jsonObject.put("lesson_id", mTaskId.toString())
            jsonObject.put("lesson_title",mBean.title)
            // Percent watched, cut at the decimal point rather than rounded. For example, 45 of
            // 180 gives 25.0 and then "25", and 2 of 3 gives 66.66… and then "66".
            val division = (mCurrentDurcation.toDouble() * 100.0) / mDuration.toDouble()
            jsonObject.put("lesson_progress",division.toString().substring(0,division.toString().indexOf(".")))
            jsonObject.put("watch_time",mCurrentDurcation.toString())
            jsonObject.put("video_time",mDuration.toString())
            SensorsDataAPI.sharedInstance().track("sylazo_app_pc_sylazo_FinishWatchCourseVideo",jsonObject)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }


    override fun initPresenter(): BasePresenter<*, *> {
        return StudyPresenter.newInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read first, because the player listeners, the presenter request, the fragments and the
        // menu all use mTaskId.
        mTaskId = intent.getIntExtra("taskid", 0)

        //创建 player
        mPlayer = VideoPlayerFactory.Builder()
                .setSupportBackgroundAudio(false)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(false, this)
                .setLifecycle(lifecycle)
                .build()
        //初始化控件
        bjPlayer.initPlayer(mPlayer)
        // Opens in landscape. The resulting configuration change sizes the views through
        // requestLayout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        initVodListener()
        // The lesson is requested before initFragment creates the fragments, and setData calls
        // into those fragments, so it relies on the reply coming after initView finishes.
        mPresenter?.getStudy(mTaskId)
        initFragment()
        initMenuButton()

        ivQuit.setOnClickListener {
            finish()
        }
    }

    private fun initMenuButton() {
        val buttonDatas: MutableList<ButtonData> = ArrayList()
        // 0..2 is inclusive, giving one button per drawable.
        for (i in 0..2) {
            val rid = drawables[i]
            buttonDatas.add(ButtonData.buildIconButton(this, rid, 0f))
        }
        btnMenu.setButtonDatas(buttonDatas)
        btnMenu.setButtonEventListener(object : ButtonEventListener {
            override fun onButtonClicked(index: Int) {
                // Index 0 is the menu icon itself and opens nothing.
                if (index == 1) {
                    QuestionActivity.newInstance(this@StudyActivity, mTaskId)
                } else if (index == 2) {
                    NoteActivity.newInstance(this@StudyActivity,mTaskId,mCurrentDurcation)
                }
            }

            // While the menu is open, playback is paused. Collapsing it calls play() to resume.
            override fun onExpand() {
                mPlayer.pause()
            }

            override fun onCollapse() {
                mPlayer.play()
            }
        })
    }

    private fun initFragment() {
        questionListFragment = QuestionListFragment.newInstance(mTaskId)
        noteListFragment = NoteListFragment.newInstance(mTaskId)
        // The order added here sets each tab's position and must stay in step with tabs.
        fragments.add(questionListFragment)
        fragments.add(noteListFragment)
        vpStudy.adapter = StudyPageAdapter(supportFragmentManager)
        tabLayout.setViewPager(vpStudy)
    }

    private fun initVodListener() {
        // Handles the player's own control events by code. The codes not listed are ignored.
        bjPlayer.setComponentEventListener(IComponentEventListener { eventCode, bundle ->
            when (eventCode) {
                // back button of the player
                -80007 -> if (isLandscape) {
                    // In landscape, back only returns to portrait. The activity closes only from
                    // portrait.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    finish()
                }
                // full-screen toggle
                -80006 -> requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // click on the floating menu inside the player
                -80019 -> {
                    // Uses the same 1 for questions and 2 for notes as the circle menu.
                    val clickPosition = bundle.getInt("int_data")
                    if (clickPosition == 1) {
                        QuestionActivity.newInstance(this@StudyActivity, mTaskId)
                    } else if (clickPosition == 2) {
                        NoteActivity.newInstance(this@StudyActivity,mTaskId,mCurrentDurcation)
                    }
                }
                else -> {
                }
            }
        })
        mPlayer.addOnPlayerStatusChangeListener(object : OnPlayerStatusChangeListener {
            override fun onStatusChange(status: PlayerStatus?) {
                when (status) {
                    PlayerStatus.STATE_PREPARED -> {
                        // The duration is captured here for the start event, the finish event's
                        // percentage and the completion commit.
                        mDuration = mPlayer.duration
                        studyBuryPoint()
                    }
                    // Every pause saves the current position, and a successful save sends the
                    // finish event through commitSuccess.
                    PlayerStatus.STATE_PAUSED -> mPresenter.commitProgress(mTaskId, mCurrentDurcation)
                    // Only purchased lessons record completion, saving the full duration. If there
                    // is a next task, mTaskId switches and its data is requested, so setData
                    // starts the next video. Otherwise only the layout returns to portrait sizes,
                    // and requestedOrientation is not changed.
                    PlayerStatus.STATE_PLAYBACK_COMPLETED -> if (is_purchased){
                        mPresenter.commitProgress(mTaskId, mDuration)

                        if (mBean.next_task_id != 0) {
                            mTaskId = mBean.next_task_id
                            mPresenter.getStudy(mBean.next_task_id)
                        }else if (isLandscape) {
                            isLandscape = false
                            requestLayout(isLandscape)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // Only the first argument is kept, as the current position.
        mPlayer.addOnPlayingTimeChangeListener { duration, _ -> this@StudyActivity.mCurrentDurcation = duration }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The one place where isLandscape follows the real screen orientation.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        requestLayout(isLandscape)
    }

    private fun requestLayout(isLandscape: Boolean) {
        val playerLayoutParams = bjPlayer.layoutParams as RelativeLayout.LayoutParams
        val layoutParams = relNotPlay.layoutParams as RelativeLayout.LayoutParams
        // Landscape sets full screen and makes both views fill the parent. Portrait uses the
        // screen width at 16:9, so 1080 px wide gives 1080*9/16 = 607 px high after integer
        // division.
        if (isLandscape) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            playerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            playerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            playerLayoutParams.width = Utils.getScreenWidthPixels(this@StudyActivity)
            playerLayoutParams.height = playerLayoutParams.width * 9 / 16
            layoutParams.width = Utils.getScreenWidthPixels(this@StudyActivity)
            // Uses the player's width, so the panel always matches the player's size.
            layoutParams.height = playerLayoutParams.width * 9 / 16


        }
        bjPlayer.layoutParams = playerLayoutParams
        relNotPlay.layoutParams = layoutParams
        // Sends the full-screen code back with the new state so the player's controls match the
        // layout.
        bjPlayer.sendCustomEvent(-80006, BundlePool.obtain(isLandscape))
    }

    override fun onBackPressedSupport() {
        // Acts like the player's back button: landscape goes to portrait first.
        if (isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bjPlayer != null)
            // Releases the player view along with the activity.
            bjPlayer.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_study

    /**
     * Inner class, so it reads the activity's fragments and tabs directly. Each position indexes
     * both, which keeps titles and pages paired.
     */
    private inner class StudyPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        //标签标题
        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

    }


}
