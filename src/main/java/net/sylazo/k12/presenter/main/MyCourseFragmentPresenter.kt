/*
 * Presenter for the course fragment: it does no work in onStart and returns
 * MyCourseFragmentModel.newInstance() from getModel.
 */
package net.sylazo.k12.presenter.main

import net.sylazo.k12.contract.main.MyCourseFragmentContract
import net.sylazo.k12.model.main.MyCourseFragmentModel

class MyCourseFragmentPresenter : MyCourseFragmentContract.Presenter() {

    companion object {
        fun newInstance() = MyCourseFragmentPresenter()
    }


    override fun onStart() {
    }

    override fun getModel(): MyCourseFragmentContract.Model = MyCourseFragmentModel.newInstance()
}
