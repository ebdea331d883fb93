/*
 * Lists the current user's cached download records and opens a detail screen for the one tapped.
 * The list is rebuilt from the database in onResume, so it reflects changes made on other screens.
 * Records whose file list is empty are deleted in the background, and each is dropped from the
 * shown list once its delete completes.
 */
package net.sylazo.k12.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_my_cache.*

import net.sylazo.k12.DaoUtil
import net.sylazo.k12.R
import net.sylazo.k12.adapter.MyCacheAdapter
import net.sylazo.k12.greendao.DownloadEntityDao
import net.sylazo.k12.model.bean.DownloadEntity
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.SpUtils

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class MyCacheActivity : BaseCompatActivity() {

    private lateinit var mDownloadEntityDao: DownloadEntityDao
    private var mList = ArrayList<DownloadEntity>()
    private lateinit var myCacheAdapter : MyCacheAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_my_cache
    }

    override fun initView(savedInstanceState: Bundle?) {

        tvTitle.text = "资料缓存"
        ivBack.setOnClickListener {
            finish()
        }

        cacheList.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        myCacheAdapter = MyCacheAdapter()
        cacheList.adapter = myCacheAdapter
        val emptyView = layoutInflater.inflate(R.layout.empty, cacheList.rootView as ViewGroup, false)
        val imageView = emptyView.findViewById<ImageView>(R.id.ivPic)
        imageView.setImageResource(R.mipmap.ic_nofile)
        val textView = emptyView.findViewById<TextView>(R.id.tvText)
        textView.text = "暂无资料"
        myCacheAdapter.emptyView = emptyView
        // Passes only the record's course_id, as the courseId extra, to the detail screen.
        myCacheAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter: BaseQuickAdapter<Any, BaseViewHolder>, _: View?, position: Int ->
            val entity = adapter.getItem(position) as DownloadEntity

            var bundle = Intent().putExtra("courseId",entity.course_id)
            startActivity(CacheDetailActivity::class.java,bundle)
        }

    }

    override fun onResume() {
        super.onResume()
        mDownloadEntityDao = DaoUtil.getDaoSession().downloadEntityDao
        mList.clear()
        // Clearing the DAO's identity scope makes the query below return freshly loaded entities
        // rather than instances kept from an earlier visit.
        mDownloadEntityDao.detachAll()
        mList.addAll(mDownloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.User_id.eq(SpUtils.getUserId())).build().list())
        // Remove cache records that no longer hold any files
        for (item in mList) {
            if(item.files.isEmpty()){
                // The delete runs on an io thread and its callback on the main thread. Because the
                // callbacks are posted after this loop ends, removing from mList there does not
                // disturb the iteration.
                mDownloadEntityDao.rx().delete(item).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Void>{
                            override fun call(t: Void?) {
                                mList.remove(item)
                                myCacheAdapter.notifyDataSetChanged()
                            }

                        })
            }
        }
        // The adapter gets mList before any delete has finished; later removals are made on mList
        // and followed by notifyDataSetChanged.
        myCacheAdapter.setNewData(mList)
    }

}
