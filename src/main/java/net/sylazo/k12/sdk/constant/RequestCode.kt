/*
 * Holds integer request codes for the install permission check, location selection and the unknown
 * app sources settings screen, each with a distinct value.
 */
package net.sylazo.k12.sdk.constant

object RequestCode {

    /**
     * 安装权限请求码
     */
    const val REQUEST_CODE_CHECK_INSTALL_PERMISSION = 0x01

    //---------------------- 选择城市请求码 ----------------------

    const val REQUEST_CODE_SELECT_LOCATION = 0x397

    //---------------------- 跳转到设置界面 ----------------------

    const val REQUEST_CODE_START_SETTINGS_UNKNOWN_APP_SOURCES = 0x399

}
