/*
 * Holds no data access of its own and offers only a factory for new instances.
 */
package net.sylazo.k12.model.main

import net.sylazo.k12.contract.main.MyCourseFragmentContract

class MyCourseFragmentModel : MyCourseFragmentContract.Model {
    companion object {
        fun newInstance(): MyCourseFragmentModel {
           return MyCourseFragmentModel()
        }
    }
}
