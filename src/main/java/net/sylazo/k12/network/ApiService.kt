/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one POST endpoint to an
 * RxJava Observable that emits the parsed response once the caller subscribes. The calls cover
 * login and account settings, courses, notes, questions, orders and payment, coupons, delivery
 * addresses, and the alliance, bank card and commission withdrawal features. Most responses arrive
 * wrapped in BaseBean, with the payload as its type argument. The card recognition, real-name and
 * WeChat binding checks return their beans directly. Relative paths resolve against the base URL
 * the Retrofit instance is built with. The three methods with absolute URLs go to those hosts
 * instead.
 */
package net.sylazo.k12.network

import io.reactivex.Observable

import net.sylazo.k12.model.bean.AllyDetailsBean
import net.sylazo.k12.model.bean.BankCardBean
import net.sylazo.k12.model.bean.BankNameBean
import net.sylazo.k12.model.bean.CardRecognitionBean
import net.sylazo.k12.model.bean.CarouselBean
import net.sylazo.k12.model.bean.CashCardBean
import net.sylazo.k12.model.bean.CategoryBean
import net.sylazo.k12.model.bean.CommissionDetailBean
import net.sylazo.k12.model.bean.CommissionIncomeBean
import net.sylazo.k12.model.bean.CommissionWithdrawalBean
import net.sylazo.k12.model.bean.CouponBean
import net.sylazo.k12.model.bean.CourseDetailBean
import net.sylazo.k12.model.bean.CourseListBean
import net.sylazo.k12.model.bean.CoursePayBean
import net.sylazo.k12.model.bean.CourseTableBean
import net.sylazo.k12.model.bean.DomainBean
import net.sylazo.k12.model.bean.EvaluateBean
import net.sylazo.k12.model.bean.EvaluateResultBean
import net.sylazo.k12.model.bean.FileBean
import net.sylazo.k12.model.bean.FreeReceiveBean
import net.sylazo.k12.model.bean.GetGoodAddrListBean
import net.sylazo.k12.model.bean.GradeBean
import net.sylazo.k12.model.bean.IdentityBean
import net.sylazo.k12.model.bean.LikeBean
import net.sylazo.k12.model.bean.LoginBean
import net.sylazo.k12.model.bean.MessageBean
import net.sylazo.k12.model.bean.MethodDetailBean
import net.sylazo.k12.model.bean.MethodListBean
import net.sylazo.k12.model.bean.MyAllyBean
import net.sylazo.k12.model.bean.MyAllyListBean
import net.sylazo.k12.model.bean.MyCourseBean
import net.sylazo.k12.model.bean.MyQrcodeBean
import net.sylazo.k12.model.bean.NoteDetailBean
import net.sylazo.k12.model.bean.NoteListBean
import net.sylazo.k12.model.bean.OrderBean
import net.sylazo.k12.model.bean.OrderMessageBean
import net.sylazo.k12.model.bean.OrderPrice
import net.sylazo.k12.model.bean.PayBean
import net.sylazo.k12.model.bean.PayResultBean
import net.sylazo.k12.model.bean.ProgressBean
import net.sylazo.k12.model.bean.QuestionDetailBean
import net.sylazo.k12.model.bean.QuestionListBean
import net.sylazo.k12.model.bean.RealNameAuthBean
import net.sylazo.k12.model.bean.RegionIdBean
import net.sylazo.k12.model.bean.ShareBean
import net.sylazo.k12.model.bean.SignUpBean
import net.sylazo.k12.model.bean.StudyBean
import net.sylazo.k12.model.bean.TaxPoundageBean
import net.sylazo.k12.model.bean.TeacherCourseListBean
import net.sylazo.k12.model.bean.TeacherInfoBean
import net.sylazo.k12.model.bean.TeacherListBean
import net.sylazo.k12.model.bean.TotalAmountBean
import net.sylazo.k12.model.bean.UnionBean
import net.sylazo.k12.model.bean.UpFileBean
import net.sylazo.k12.model.bean.UpHeadBean
import net.sylazo.k12.model.bean.UpdateBean
import net.sylazo.k12.model.bean.UserInfoBean
import net.sylazo.k12.model.bean.WaitCommissionBean
import net.sylazo.k12.model.bean.WetherBean
import net.sylazo.k12.sdk.base.BaseBean
import net.sylazo.k12.sdk.bean.CouponBean2
import net.sylazo.k12.sdk.bean.RegionBean

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The session token travels in three ways: as an Authorization header, as a form field named
 * Authorization on form-encoded calls such as addOpenId and the alliance, bank card and commission
 * calls, or as a header named token in setPersonMessage. Retrofit leaves out any query parameter
 * whose value is null, so the nullable filters of getCourseList and similar methods drop out of
 * the URL rather than being sent empty. Some paths serve two methods with different parameters or
 * result types: course/2000, teacher/2003, auth/1002, order/3004 and coupon/7002. Only
 * getRegionList sets a cache header.
 */
interface ApiService {

    /**
     * 图片识别接口
     */
    @POST("http://www.netocr.com/api/recog.do")
    fun recognizeCard(@Body body: RequestBody): Observable<CardRecognitionBean>

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("http://op.juhe.cn/idcard/query")
    fun realNameAuthentication(
        @Field("key") key: String,
        @Field("idcard") idcard: String,
        @Field("realname") realname: String
    ): Observable<RealNameAuthBean>

    /**
     * 获取域名
     */
    @POST("http://domain-test.example/mapi_v2/School/getDomainName")
    fun getDomain(): Observable<BaseBean<DomainBean>>

    /**
     * 是否绑定微信
     */
    @FormUrlEncoded
    @POST("iswether")
    fun isWetherOpenId(@Field("Authorization") token: String): Observable<WetherBean>


    /**
     * 添加微信id
     */
    @FormUrlEncoded
    @POST("addopenid")
    fun addOpenId(
        @Field("Authorization") token: String,
        @Field("openid") openid: String
    ): Observable<BaseBean<String>>

    /**
     * 获取验证码
     * type 1注册，2修改密码
     * sign验证码图片请求返回的签名数据
     */
    @POST("api/v1/auth/1001")
    fun sendCode(
        @Query("mobile") mobile: String,
        @Query("type") type: String,
        @Query("sign") sign: String?
    ): Observable<BaseBean<Any>>

    /**
     * 验证码登录
     * 两种登录方式，一种是验证码登录，另一种是账号密码登录
     * @Param  验证码登录（当type传1的时候params2的值只能传verifycode）
     * @Param  账号密码登录(当type传2的时候params2的值只能传password)
     * type 为2目前仅限于教师端和校园端
     */
    @FormUrlEncoded
    @POST("api/v1/auth/1003")
    fun login(
        @Query("type") type: String,
        @Query("mobile") mobile: String,
        @Query("verify_code") verify_code: String?,
        @Field("password") password: String?
    ): Observable<BaseBean<LoginBean>>

    /**
     * 退出登录
     */
    @POST("api/v1/auth/1002")
    fun exitLogin(@Header("Authorization") token: String): Observable<BaseBean<Any>>

    /**
     * 轮播图请求
     */
    @POST("api/v1/banner/5001")
    fun getCarouselList(): Observable<BaseBean<List<CarouselBean>>>

    /**
     * 地图按钮查询接口
     * type 0、1、2全部返回 0:显示全部，1：只显示省，2：只显示市，3：只显示区
     */
    @Headers(CACHE_CONTROL_AGE + CACHE_WEEK)
    @POST("api/v1/region/5006")
    fun getRegionList(@Query("type") type: Int = 0): Observable<BaseBean<List<RegionBean>>>

    /**
     *课程分类接口
     */
    @POST("api/v1/course/2010")
    fun getCourseCategoryList(): Observable<BaseBean<List<CategoryBean>>>

    /**
     * 列表接口
     * page = 1&  页数
     * province_id=0& 省编号
     * city_id=0&area_id=0 区编号
     * grade_id=0& 年级id
     * type=1& 类型 一对一=1 班课=3 晚课=2
     * category_id=1&分类id
     * teacher_id 老师id
     * price 价格
     */
    @POST("api/v1/course/2000")
    fun getCourseList(
        @Query("page") page: Int,
        @Query("province_id") province_id: String?,
        @Query("city_id") city_id: String?,
        @Query("area_id") area_id: String?,
        @Query("grade_id") grade_id: String?,
        @Query("type") type: String?,
        @Query("category_id") category_id: String?,
        @Query("teacher_id") teacher_id: String?,
        @Query("price") price: String?
    ): Observable<BaseBean<List<CourseListBean>>>


    /**
     * 获取新手引导消息
     */
    @POST("api/v1/notification/5003")
    fun getMessageList(
        @Query("page") page: Int,
        @Query("category") category: Int,
        @Query("time") time: Long
    ): Observable<BaseBean<List<MessageBean>>>

    /**
     * 获取课程详情
     */
    @POST("api/v1/course/2030")
    fun getCourseDetail(@Query("id") courseid: Int): Observable<BaseBean<List<CourseDetailBean>>>

    /**
     * 获取课程表信息
     * 输入参数 id=课程id
     */
    @POST("api/v1/course/2013")
    fun getCourseTable(@Query("course_id") courseid: Int): Observable<BaseBean<List<CourseTableBean>>>

    /**
     * 课程报名
     * 输入参数 课程id
     */
    @POST("api/v1/order/3000")
    fun courseSignUp(@Query("id") courseid: Int): Observable<BaseBean<SignUpBean>>

    /**
     * 班课界面的老师列表接口
     */
    @POST("api/v1/teacher/2006")
    fun getTeacherList(@Query("course_id") courseid: String): Observable<BaseBean<List<TeacherListBean>>>

    /**
     * 课的表老师
     */
    @POST("api/v1/course/2000")
    fun getPrimaryCourseList(
        @Query("teacher_id") teacherid: Int,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BaseBean<List<TeacherCourseListBean>>>

    /**
     * 老师详情接口
     */
    @POST("api/v1/teacher/2002")
    fun getTeacherInfo(@Query("teacher_id") teacherid: Int): Observable<BaseBean<TeacherInfoBean>>


    /**
     * 老师评价接口
     */
    @POST("api/v1/teacher/2003")
    fun getEvaluateList(
        @Query("id") teacherid: Int,
        @Query("page") page: Int,
        @Query("type") type: String
    ): Observable<BaseBean<List<EvaluateBean>>>

    /**
     * 课程评价列表获取
     */
    @POST("api/v1/teacher/2003")
    fun getCourseEvaluate(
        @Query("course_id") courseId: String,
        @Query("page") page: Int,
        @Query("type") type: String
    ): Observable<BaseBean<List<EvaluateBean>>>

    /**
     * 评价提交
     * 输入参数 teacher_id=教师id&course_id=课程id
     * &teach_content=教课内容打分&language_ability=语言能力打分
     * &interaction=互动打分&knowledge_base=知识基础打分&content=评价汇总
     */
    @POST("api/v1/teacher/2007")
    fun commitEvaluate(@Query("teacher_id") teacherid: Int,
                       @Query("course_id") courseid: Int,
                       @Query("teach_content") teach_content: Int,
                       @Query("language_ability") language_ability: Int,
                       @Query("interaction") interaction: Int,
                       @Query("knowledge_base") knowledge_base: Int,
                       @Query("content") content: String
    ): Observable<BaseBean<EvaluateResultBean>>


    /**
     * 获取用户信息
     */
    @POST("api/v1/user/1000")
    fun getUserInfo(@Header("Authorization") token: String): Observable<BaseBean<UserInfoBean>>


    /**
     * 设置个人信息
     */
    @POST("api/v1/user/1006")
    fun setPersonMessage(@Header("token") token: String,
                         @Query("nickname") nickname: String?,
                         @Query("gender") gender: String?,
                         @Query("grade") grade: String?,
                         @Query("region") region: String?
    ): Observable<BaseBean<Any>>

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("api/v1/auth/1004")
    fun setPassword(@Query("mobile") mobile: String,
                    @Query("verify_code") verify_code: String,
                    @Field("password") password: String
    ): Observable<BaseBean<LoginBean>>

    /**
     * 注销
     */
    @POST("api/v1/auth/1002")
    fun cancellatUserInfo(@Header("Authorization") token: String,
                          @Query("type") type: String?
    ): Observable<BaseBean<Any>>

    /**
     * 获取年级列表
     */
    @POST("api/v1/grade/5007")
    fun getGradeList(): Observable<BaseBean<List<GradeBean>>>

    /**
     * 根据名称获取地区id
     */
    @POST("api/v1/region/5008")
    fun getRegionIdByName(
        @Query("name") name: String?,
        @Query("level") level: String
    ): Observable<BaseBean<RegionIdBean>>


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("api/v1/auth/1008")
    fun changePassword(@Header("Authorization") token: String,
                       @Query("mobile") mobile: String,
                       @Field("reset_password") reset_password: String,
                       @Query("verify_code") verify_code: String)
            : Observable<BaseBean<Any>>

    /**
     * 获取课程笔记列表
     */
    @POST("api/v1/note/2017")
    fun getNoteList(
        @Query("task_id") id: Int,
        @Query("page") page: Int,
        @Query("status") status: Int
    ): Observable<BaseBean<List<NoteListBean>>>

    /**
     * 获取课程笔记详情
     */
    @POST("api/v1/note/2018")
    fun getNoteDetail(@Query("id") id: Int): Observable<BaseBean<NoteDetailBean>>


    /**
     * 新增课程笔记
     */
    @POST("api/v1/note/2019")
    fun postNote(
        @Query("task_id") id: Int,
        @Query("content") content: String,
        @Query("attachment_ids") ids: String,
        @Query("status") status: Int,
        @Query("zhudian_time") time: Int
    ): Observable<BaseBean<Any>>


    /**
     * 点赞课程笔记
     */
    @POST("api/v1/note/2020")
    fun setLike(
        @Query("id") id: Int
    ): Observable<BaseBean<LikeBean>>


    /**
     * 通知详情获取
     */
    @POST("/api/v1/notification/5004")
    fun getMessageDetail(@Query("id") id: String): Observable<BaseBean<MessageBean>>

    /**
     * 方法文章列表接口
     */
    @POST("api/v1/article/5010")
    fun getMethodList(
        @Query("category") category: String,
        @Query("page") page: Int
    ): Observable<BaseBean<List<MethodListBean>>>

    /**
     * 方法文章详情接口
     */
    @POST("api/v1/article/5011")
    fun getMethodDetail(@Query("id") id: Int): Observable<BaseBean<MethodDetailBean>>


    /**
     * 课程文件列表
     */
    @POST("api/v1/course/2009")
    fun getFileList(@Query("id") id: Int): Observable<BaseBean<FileBean>>

    /**
     * 课程问题列表
     */
    @POST("api/v1/thread/2014")
    fun getQuestionList(
        @Query("task_id") id: Int,
        @Query("page") page: Int
    ): Observable<BaseBean<List<QuestionListBean>>>


    /**
     * 课程问题详情
     */
    @POST("api/v1/thread/2015")
    fun getQuestionDetail(@Query("id") id: Int): Observable<BaseBean<QuestionDetailBean>>

    /**
     * 模块数据
     */
    @POST("api/v1/course/2031")
    fun getMyCourseList(
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BaseBean<List<MyCourseBean>>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("api/v1/file/5002")
    fun upFile(
        @Part file: MultipartBody.Part,
        @Query("type") type: String?
    ): Observable<BaseBean<UpFileBean>>

    /**
     * 上传头像
     */
    @Multipart
    @POST("api/v1/user/1005")
    fun upHead(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Observable<BaseBean<UpHeadBean>>


    /**
     * 学习
     */
    @POST("api/v1/course/2032")
    fun getStudy(
        @Query("task_id") id: Int
    ): Observable<BaseBean<StudyBean>>

    /**
     * 提交课程
     * 需要传递任务id和时长
     */
    @POST("api/v1/course/2012")
    fun commitProgress(
        @Query("task_id") id: Int,
        @Query("watch_time") time: Int
    ): Observable<BaseBean<ProgressBean>>

    /**
     * 提交问题
     */
    @POST("api/v1/thread/2016")
    fun postQuestion(
        @Query("task_id") id: Int,
        @Query("title") title: String,
        @Query("attachment_ids") ids: String
    ): Observable<BaseBean<Any>>

    /**
     * 二维码分享
     */
    @POST("api/v1/course/2004")
    fun shareCourse(@Query("id") id: Int, @Query("type") type:String?): Observable<BaseBean<ShareBean>>


    /**
     * 学生贫困审核提交
     */
    @POST("api/v1/user/1007")
    fun poorApply(
        @Query("truename") name: String,
        @Query("age") age: String,
        @Query("gender") gender: String,
        @Query("mobile") mobile: String,
        @Query("city") city: String,
        @Query("idcard") idCard: String,
        @Query("faceImg") faceImg:String,
        @Query("backImg")backImg:String
    ): Observable<BaseBean<Any>>


    /********************以下是分销接口******************************************************/

    /**
     * 向朋友分享获取金额
     */
    @POST("api/v1/fenxiao/6020")
    fun shareMoney(@Query("id") id: Int): Observable<BaseBean<ShareBean>>

    /**
     * 我的联盟数据
     */
    @POST("api/v1/fenxiao/6002")
    fun getMyAlly(): Observable<BaseBean<MyAllyBean>>

    /**
     * 我的联盟明细
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6003")
    fun getMyALlyList(
        @Field("Authorization") token: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): Observable<BaseBean<List<MyAllyListBean>>>

    /**
     * 联盟首页
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6004")
    fun getAllyDetails(
        @Field("Authorization") token: String,
        @Field("rid") rid: String,
        @Field("page") page: String
    ): Observable<BaseBean<AllyDetailsBean>>


    /**
     * 获取用户默认地址
     */
    @POST("api/v1/address/4001")
    fun getGetGoodAddrList(@Header("Authorization") token: String): Observable<BaseBean<List<GetGoodAddrListBean>>>


    /**
     * 新增或删除或修改默认地址
     */
    @POST("api/v1/address/4003")
    fun addEditAddr(
        @Header("Authorization") token: String,
        @Query("receive_name") receive_name: String,
        @Query("receive_mobile") receive_mobile: String,
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("district") district: String,
        @Query("detail_address") detail_address: String,
        @Query("is_default") is_default: String,
        @Query("address_id") address_id: String
    ): Observable<BaseBean<Any>>

    /**
     * 删除
     */
    @POST("api/v1/address/4005")
    fun deleteAddr(
        @Header("Authorization") token: String,
        @Query("id") id: String
    ): Observable<BaseBean<Any>>

    /**
     * 设为默认地址
     */
    @POST("api/v1/address/4004")
    fun setDefaultAddr(
        @Header("Authorization") token: String,
        @Query("id") id: String
    ): Observable<BaseBean<Any>>

    /**
     * 免费领用（申领）
     */
    @POST("api/v1/order/3007")
    fun freeReceive(
        @Query("id") id: String?
    ): Observable<BaseBean<FreeReceiveBean>>


    /**
     * 所有订单列表
     * 订单状态 all全部 waitpay待支付 waitReceive 待收货 abort中断 waitComplete 待完成
     * 待评论 comeplete完成
     */
    @POST("api/v1/order/3003")
    fun myOrderList(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("status") status: String
    ): Observable<BaseBean<List<OrderBean>>>

    /**
     * 获取订单信息
     */
    @POST("api/v1/order/3004")
    fun getOrderMessage(
        @Header("Authorization") token: String,
        @Query("sn") sn: String
    ): Observable<BaseBean<OrderMessageBean>>

    /**
     * 获取用户实名认证流程
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6009")
    fun postIdentity(
        @Field("Authorization") token: String,
        @Field("IDnumber") idNumber: String,
        @Field("relName") relName: String,
        @Field("birthDay") birthday: String,
        @Field("residence") residence: String
    ): Observable<BaseBean<IdentityBean>>

    /**
     * 创建联盟
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6005")
    fun createUnion(@Field("Authorization") token: String): Observable<BaseBean<UnionBean>>

    /**
     * 获取银行列表
     */
    @POST("api/v1/fenxiao/6006")
    fun getBankNameList(): Observable<BaseBean<List<BankNameBean>>>

    /**
     * 获取银行卡列表
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6007")
    fun getMyBankCardList(@Field("Authorization") token: String): Observable<BaseBean<List<BankCardBean>>>

    /**
     * 银行卡设置为默认
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6008")
    fun updateDefaultBankCard(
        @Field("Authorization") token: String,
        @Field("bankid") cardId: String
    ): Observable<BaseBean<Any>>

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6010")
    fun addBankCard(
        @Field("Authorization") token: String,
        @Field("IDnumber") cardNumber: String,
        @Field("bank_name") bankName: String,
        @Field("bank_uname") bankChildName: String,
        @Field("buname") buname: String
    ): Observable<BaseBean<Any>>

    /**
     * 验证银行卡
     * 输入参数
     * phone=手机号码
     * code=验证码
     * type=场景类型
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6019")
    fun verifyBankRecognizeCode(
        @Field("Authorization") token: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("type") type: String
    ): Observable<BaseBean<Any>>

    /**
     *获取待结算数据
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6011")
    fun getWaitCommmission(
        @Field("Authorization") token: String,
        @Field("year") year: String,
        @Field("month") month: String,
        @Field("page") page: String
    ): Observable<BaseBean<List<WaitCommissionBean>>>

    /**
     *获取已经收入 list
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6012")
    fun getIncomeCommmission(
        @Field("Authorization") token: String,
        @Field("year") year: String,
        @Field("month") month: String,
        @Field("page") page: String
    ): Observable<BaseBean<CommissionIncomeBean>>


    /**
     *获取提现佣金 list  
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6018")
    fun getWithdrawalCommmission(
        @Field("Authorization") token: String,
        @Field("year") year: String,
        @Field("month") month: String,
        @Field("page") page: String
    ): Observable<BaseBean<CommissionWithdrawalBean>>

    /**
     *佣金总额
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6013")
    fun getTotalAmountOfCommmission(@Field("Authorization") token: String): Observable<BaseBean<TotalAmountBean>>

    /**
     *佣金总额详情
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6014")
    fun getCommissionDetail(
        @Field("Authorization") token: String,
        @Field("orderid") orderId: String
    ): Observable<BaseBean<CommissionDetailBean>>


    /**
     * 可用提现银行卡 列表
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6015")
    fun getUsableCardList(@Field("Authorization") token: String): Observable<BaseBean<List<CashCardBean>>>

    /**
     * 计算提现手续费
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6016")
    fun calculateCashTaxPoundage(@Field("Authorization") token: String, @Field("money") money: String): Observable<BaseBean<TaxPoundageBean>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("api/v1/fenxiao/6017")
    fun confirmCash(
        @Field("Authorization") token: String,
        @Field("money") money: String,
        @Field("type") type: String,
        @Field("bankNumber") bankNumber: String,
        @Field("bankName") bankName: String
    ): Observable<BaseBean<Any>>


    /**
     * 我要报名二维码
     */

    @POST("/api/v1/user/1009")
    fun getMyQrcode(@Query("roles") roles: String): Observable<BaseBean<MyQrcodeBean>>


    /**
     * 检测更新
     */
    @POST("api/v1/misc/5005")
    fun checkUpdate(): Observable<BaseBean<UpdateBean>>

    /**
     * 优惠券列表
     * type    可用1或者不可用0
     * courseid 课程id
     */
    @POST("api/v1/coupon/7001")
    fun getCouponList(
        @Query("status") type: String?, @Query("targetId") courseid: String?,
        @Query("page") page: Int, @Query("is_use") is_use: String?
    ): Observable<BaseBean<List<CouponBean>>>

    /**
     * 优惠券确认
     * 输入参数 id=课程id
     */
    @FormUrlEncoded
    @POST("api/v1/coupon/7002")
    fun confirmCoupon(@Field("id") id: String): Observable<BaseBean<List<CouponBean>>>

    /**
     * 获取支付接口信息
     */
    @POST("api/v1/order/3004")
    fun getPayDetail(@Query("sn") sn: String): Observable<BaseBean<CoursePayBean>>

    /**
     * 获取支付接口信息
     * pay 微信：wechat_official 支付宝：alipay
     */
    @POST("api/v1/order/3001")
    fun getPayMessage(
        @Query("sn") sn: String,
        @Query("payment") payment: String,
        @Query("address_id") address_id: String,
        @Query("is_other") is_other: Int
    ): Observable<BaseBean<PayBean>>

    /**
     * 免费课程点击
     */
    @POST("api/v1/order/3002")
    fun getPayResult(@Query("sn") sn: String): Observable<BaseBean<PayResultBean>>

    /**
     * 贫困生课程支付接口
     */
    @POST("api/v1/order/3005")
    fun poorStudentPay(
        @Query("sn") sn: String,
        @Query("address_id") address_id: String
    ): Observable<BaseBean<PayResultBean>>

    /**
     * 优惠券列表
     * 输入参数id=优惠券id
     */
    @POST("api/v1/coupon/7002")
    fun getCoupon(@Query("id") id: String?): Observable<BaseBean<List<CouponBean>>>

    /**
     * 优惠券
     */
    @POST("api/v1/coupon/7007")
    fun getCoupon(): Observable<BaseBean<CouponBean2>>

    /**
     * 优惠券
     * 获取使用优惠券后的订单价格
     */
    @POST("api/v1/coupon/7003")
    fun getOrderPrice(
        @Query("sn") sn: String,
        @Query("coupon_id") id: Int
    ): Observable<BaseBean<OrderPrice>>

}
