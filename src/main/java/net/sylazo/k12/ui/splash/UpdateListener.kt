/*
 * Callback reporting progress, completion, and an error flag that defaults to false.
 */
package net.sylazo.k12.ui.splash

interface UpdateListener {
    fun onUpdateListener(progress: Int, end: Boolean, error: Boolean = false)
}
