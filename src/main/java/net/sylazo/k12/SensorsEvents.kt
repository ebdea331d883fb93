/*
 * Defines fifteen string constants in a companion object, so callers can use them as
 * SensorsEvents.NAME without creating an instance. Each value spells its constant's name in
 * lowercase, except for the last word, which is in mixed case. The course, order, download and
 * share values start with sylazo_app_pc_sylazo_, and the rest start with sylazo_app_sylazo_.
 */
package net.sylazo.k12

class SensorsEvents {
    companion object{
        /**
         * Because each value is const, it is inlined at every call site, so changing one takes
         * effect only in code compiled after the change.
         */
        const val SYLAZO_APP_PC_SYLAZO_CLICKCOURSE = "sylazo_app_pc_sylazo_ClickCourse"
        const val SYLAZO_APP_PC_SYLAZO_CONCELORDER = "sylazo_app_pc_sylazo_ConcelOrder"
        const val SYLAZO_APP_PC_SYLAZO_BUYCOURSE = "sylazo_app_pc_sylazo_BuyCourse"
        const val SYLAZO_APP_PC_SYLAZO_STARTWATCHCOURSEVIDEO = "sylazo_app_pc_sylazo_StartWatchCourseVideo"
        const val SYLAZO_APP_PC_SYLAZO_FINISHWATCHCOURSEVIDEO = "sylazo_app_pc_sylazo_FinishWatchCourseVideo"
        const val SYLAZO_APP_PC_SYLAZO_DOWNLOADCOURSE = "sylazo_app_pc_sylazo_DownloadCourse"
        const val SYLAZO_APP_PC_SYLAZO_SIMULATEDSHARERESULT = "sylazo_app_pc_sylazo_SimulatedShareResult"
        const val SYLAZO_APP_SYLAZO_LOGINSUCCEED = "sylazo_app_sylazo_LoginSucceed"
        const val SYLAZO_APP_SYLAZO_LOGOUTSUCCEED = "sylazo_app_sylazo_LogoutSucceed"
        const val SYLAZO_APP_SYLAZO_REGISTERSUCCESSED = "sylazo_app_sylazo_RegisterSuccessed"
        const val SYLAZO_APP_SYLAZO_CONSULTSERVER = "sylazo_app_sylazo_ConsultServer"
        const val SYLAZO_APP_SYLAZO_BUYSUCCEEDDETAIL = "sylazo_app_sylazo_BuySucceedDetail"
        const val SYLAZO_APP_SYLAZO_PLACEORDERDETAIL = "sylazo_app_sylazo_PlaceOrderDetail"
        const val SYLAZO_APP_SYLAZO_GETPHONECODE = "sylazo_app_sylazo_GetPhoneCode"
        const val SYLAZO_APP_SYLAZO_EVALUATECOURSE = "sylazo_app_sylazo_EvaluateCourse"
    }
}
