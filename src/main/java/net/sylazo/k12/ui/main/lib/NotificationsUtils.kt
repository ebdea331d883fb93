/*
 * Checks whether the app may post notifications. If it may not, it shows a custom confirmation
 * dialog. The confirm button opens the system settings page for this app, and the cancel button
 * only closes the dialog. One AlertDialog is created lazily and kept in a field, so later calls
 * reuse it. Nothing is shown while that dialog is already visible or while the activity is
 * finishing.
 */
package net.sylazo.k12.ui.main.lib

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import android.widget.Button
import android.widget.TextView

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity

class NotificationsUtils {
    /**
     * Created on first need and never cleared, so it stays bound to the context of the first call
     * that created it.
     */
    var dialog: AlertDialog? = null
    fun requestNotificationPermission(context: Context) {
        val isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (!isOpened) {
            if (dialog==null){
                dialog = AlertDialog.Builder(context, R.style.custom_dialog2).create()
            }
            if (!dialog!!.isShowing&&!(context as BaseCompatActivity).isFinishing) {
                // show() runs before setContentView so that the inflated layout replaces the
                // content the AlertDialog installs when it is first shown.
                dialog?.show()
                val view = View.inflate(context, R.layout.dialog_sure, null)
                dialog?.setContentView(view)
                val tvReminder = view.findViewById<TextView>(R.id.tvReminder)
                tvReminder.text="检测到您没有打开通知权限，是否去打开"
                val btnSure = view.findViewById<Button>(R.id.btn_sure)
                btnSure.text="确定"
                btnSure.setOnClickListener {
                    dialog?.cancel()
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // On API 9 and above the intent targets this package's application details
                    // screen, where notifications can be switched on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", context.packageName, null)
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.action = Intent.ACTION_VIEW
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                        intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
                    }
                    context.startActivity(intent)
                }
                val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
                btnCancel.text="取消"
                btnCancel.setOnClickListener {
                    dialog?.cancel()
                }
            }
        }

    }
}
