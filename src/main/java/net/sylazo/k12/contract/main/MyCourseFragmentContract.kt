/*
 * Declares empty model, view and presenter roles for a course fragment, so each carries only what
 * IBaseModel, IBaseView and BasePresenter define.
 */
package net.sylazo.k12.contract.main

import net.sylazo.k12.sdk.base.BasePresenter
import net.sylazo.k12.sdk.base.IBaseModel
import net.sylazo.k12.sdk.base.IBaseView

interface MyCourseFragmentContract {

    interface Model : IBaseModel {

    }
    interface View : IBaseView {

    }
    abstract class Presenter : BasePresenter<Model, View>() {

    }
}
