/*
 * Lists the user's bank cards and lets one be chosen as the default. initView registers with
 * RxBus, which onDestroy undoes, and then asks the presenter for the list. The presenter answers
 * through bindCardList, and a NotifyBindCardSuccess event repeats that request after a card is
 * added. Tapping a non-default row asks the presenter to change the default, and it calls back
 * bindDefaultCard with the old and new positions. In is_true, "2" marks the default card and "1"
 * marks the others.
 */
package net.sylazo.k12.ui.distribution.card

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_my_card.*

import net.sylazo.k12.Event
import net.sylazo.k12.R
import net.sylazo.k12.contract.distribution.MyCardContract
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.presenter.distribution.MyCardPresenter
import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity
import net.sylazo.k12.sdk.rxbus.RxBus
import net.sylazo.k12.sdk.rxbus.Subscribe
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.ui.distribution.adapter.MyCardAdapter

class MyCardActivity : BaseMVPCompatActivity<MyCardContract.Presenter, MyCardContract.Model>(),
  MyCardContract.View, MyCardAdapter.ItemClickListener {

  /**
   * The adapter holds this activity only weakly and starts empty; this class fills and edits mList
   * directly.
   */
  private val mAdapter = MyCardAdapter(WeakReference(this), mutableListOf())

  override fun initPresenter(): BasePresenter<*, *> = MyCardPresenter.newInstance()

  override fun initView(savedInstanceState: Bundle?) {
    tvTitle.text = "储蓄卡"
    // Paired with unRegister in onDestroy, so events stop reaching this activity once it is
    // destroyed.
    RxBus.get().register(this)
    ivBack.setOnClickListener { finish() }
    rvCard.layoutManager = LinearLayoutManager(this)
    rvCard.adapter = mAdapter
    mAdapter.setItemClickListener(this)
    llAddCard.setOnClickListener {
      BindCardNotifyActivity.newInstance(this)
    }
    mPresenter?.getCardList()
    showLoadingDialog(false, "")
  }

  /**
   * Runs when a card has been bound elsewhere, and reloads the whole list behind a loading dialog.
   */
  @Subscribe
  fun bindCardSuccess(event: Event.NotifyBindCardSuccess) {
    mPresenter?.getCardList()
    showLoadingDialog(false, "")
  }

  override fun bindCardList(list: List<BankCardBean>?) {
    // Clearing and redrawing first means an empty or null response leaves no stale rows on screen.
    mAdapter.mList.clear()
    mAdapter.notifyDataSetChanged()
    hideLoadingDialog()
    if (list == null || list.isNullOrEmpty()) {
      llNullLayout.visibility = View.VISIBLE
    } else {
      mAdapter.mList.addAll(list)
      mAdapter.notifyDataSetChanged()
      llNullLayout.visibility = View.GONE
    }
  }

  override fun bindDefaultCard(
    prePosition: Int,
    position: Int
  ) {
    // Swaps the flags. If row 3 becomes default while row 0 was, row 0 gets "1" and row 3 gets
    // "2", and only those two rows are redrawn.
    mAdapter.mList[prePosition].is_true = "1"
    mAdapter.mList[position].is_true = "2"
    mAdapter.notifyItemChanged(prePosition)
    mAdapter.notifyItemChanged(position)
    try {
      // Saves the new default's bank name and number to preferences; an error here is printed
      // without undoing the list change.
      SpUtils.setFrBanks(mAdapter.mList[position].bank_name)
      SpUtils.setFrBankNum(mAdapter.mList[position].bank_num)
    }catch (e: Exception){
      e.printStackTrace()
    }
  }

  override fun onClick(position: Int) {
    // Tapping the current default does nothing, so no request is sent for it.
    if (mAdapter.mList[position].is_true != "2") {
      mPresenter?.changeDefaultCard(position)
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_my_card

  override fun onDestroy() {
    super.onDestroy()
    RxBus.get().unRegister(this)
  }
}
