/*
 * Process-wide uncaught-exception handler. After init stores a context and installs the instance
 * as the default handler, any uncaught throwable is handled in one pass. Its stack trace and each
 * cause's trace are written to one string, logged through LogUtils and copied to the clipboard.
 * The process is then killed. The singleton is held through a WeakReference and recreated with
 * double-checked locking whenever that reference is empty.
 */
package net.sylazo.k12.sdk.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Process

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference

import net.sylazo.k12.sdk.utils.LogUtils

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var mContext: Context? = null

    fun init(context: Context) {
        mContext = context
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * No earlier default handler is called. After logging, the process kills itself, and
     * System.exit(1) follows in case killProcess returns.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        handleException(e)
        Process.killProcess(Process.myPid())
        System.exit(1)
    }

    /**
     * Returns false in both branches, and uncaughtException ignores the result.
     */
    private fun handleException(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }
        saveErrorMessages(e)
        return false
    }

    private fun saveErrorMessages(e: Throwable) {
        val w = StringWriter()
        val pw = PrintWriter(w)
        e.printStackTrace(pw)
        // Follows cause links until null. For an exception e caused by c1, which is caused by c2,
        // the string holds e's trace, then c1's, then c2's.
        var cause: Throwable? = e.cause
        while (cause != null) {
            cause.printStackTrace(pw)
            cause = cause.cause
        }
        pw.close()
        val error = w.toString()
        LogUtils.e("崩了: $error")

        // If mContext is null or the lookup yields no ClipboardManager, the ?. calls skip the
        // copy.
        val cmb = mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        cmb?.setPrimaryClip(ClipData.newPlainText(null, error))
    }

    companion object {

        private var sInstance: WeakReference<CrashHandler>? = null

        val instance: CrashHandler
            get() {
                // The outer check avoids locking while a live instance exists. The inner check,
                // under the class lock, stops two threads from each creating a handler.
                if (sInstance == null || sInstance!!.get() == null) {
                    synchronized(CrashHandler::class.java) {
                        if (sInstance == null || sInstance!!.get() == null) {
                            sInstance = WeakReference(CrashHandler())
                        }
                    }
                }
                return sInstance!!.get()!!
            }
    }
}
