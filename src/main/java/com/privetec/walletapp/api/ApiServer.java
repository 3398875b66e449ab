/*
 * Declares the server endpoints as a Retrofit interface, which ApiRetrofit and ApiRetrofitImage
 * each turn into a proxy. Each proxy method builds its HTTP request from the annotations. Form
 * methods send @Field values URL-encoded, and multipart methods send parts named by @Part or by
 * the keys of a @PartMap. Methods returning Observable send their request when subscribed, while
 * those returning Call send only on execute or enqueue. Through ApiRetrofit, every method is
 * finally sent as a form POST with the signed common fields appended.
 */
package com.privetec.walletapp.api;

import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.been.ListArry;
import com.privetec.walletapp.base.been.ListUri;
import com.privetec.walletapp.base.been.PersonalInfo;
import com.privetec.walletapp.base.been.wxBeen;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiServer {

    /**
     * Paged user query. The page and pageSize ints are sent as decimal form fields next to the
     * username.
     */
    @FormUrlEncoded
    @POST("user/query")
    Observable<BaseModel<ListArry>> ListViewArray(@Field("username") String username,
                                                  @Field("page") int page,
                                                  @Field("pageSize") int pageSize);

    /**
     * 图片的上传
     */
    @Multipart
    @POST("api/v1/files/uploadFile.do")
    Call<BaseModel<ListUri>> uploadImages(@PartMap Map<String, RequestBody> maps);

    /**
     * Posts a multipart body with a part named "json" and a file part, returning the raw
     * ResponseBody. The file part's name comes from the MultipartBody.Part itself, not from the
     * annotation.
     */
    @Multipart
    @POST("upload")
    Call<ResponseBody> downloadFile(@Part("json") RequestBody key,
                                    @Part MultipartBody.Part file);

    /**
     * Multipart overload of register, declared to return the reply as a plain String. Java chooses
     * between the two register methods only by their RequestBody versus String parameter types.
     */
    @Multipart
    @POST("user/register.do")
    Observable<String> register(@Part("phone") RequestBody phone,
                                @Part("password") RequestBody password,
                                @Part MultipartBody.Part file);

    //验证码
    @FormUrlEncoded
    @POST("api/merchant/sendShortMsgCheckCode.do")
    Observable<BaseModel> smsSend(@Field("phone") String phone);

    /**
     * Form-encoded register, which carries the SMS verification code alongside phone and password.
     */
    @POST("api/merchant/register.do")
    @FormUrlEncoded
    Observable<BaseModel<String>> register(@Field("phone") String phone,
                                           @Field("password") String password,
                                           @Field("verifyCode") String verifyCode);

    //登录
    @POST("api/merchant/login.do")
    @FormUrlEncoded
    Observable<BaseModel> LoginByRx(@Field("phone") String username,
                                    @Field("password") String password);

    //个人信息
    @POST("api/merchant/getPersonalInfo.do")
    @FormUrlEncoded
    Observable<BaseModel<PersonalInfo>> userInfo(@Field("phone") String phone);

    //消息列表
    @POST("api/massage/getAll.do")
    @FormUrlEncoded
    Observable<BaseModel> messageList(@Field("page") int page);

    //企业认证
    @Multipart
    @POST("api/authenticate/enterpriseAuth.do")
    Call<BaseModel<String>> uploadImage(@PartMap Map<String, RequestBody> maps);

    //法人认证
    @Multipart
    @POST("api/authenticate/legalPersonAuth.do")
    Call<BaseModel<String>> legalPersonAuth(@PartMap Map<String, RequestBody> maps);

    //个人认证页面
    @FormUrlEncoded
    @POST("api/authenticate/settlementAuth.do")
    Observable<BaseModel<String>> settPublic(@Field("phone") String phone,
                                             @Field("type") String type,
                                             @Field("bankcard") String bankcard,
                                             @Field("name") String name,
                                             @Field("bankName") String bankName,
                                             @Field("branchBank") String branchBank,
                                             @Field("openCity") String openCity);

    //店铺认证
    @Multipart
    @POST("api/authenticate/storeAuth.do")
    Call<BaseModel<String>> storeAuth(@PartMap Map<String, RequestBody> maps);

    /**
     * Shares the settlementAuth.do path with settPublic. It sends whatever entries the caller puts
     * in the part map as multipart, instead of fixed form fields.
     */
    @Multipart
    @POST("api/authenticate/settlementAuth.do")
    Call<BaseModel<String>> settPriva(@PartMap Map<String, RequestBody> maps);

    //意见反馈
    @Multipart
    @POST("api/app/addOpinion.do")
    Call<BaseModel<String>> addOpinion(@PartMap Map<String, RequestBody> maps);

    //修改密码
    @POST("api/merchant/editPassword.do")
    @FormUrlEncoded
    Observable<BaseModel> makePassword(@Field("merchantId") int merchantId,
                                       @Field("password") String password,
                                       @Field("newPassword") String newPassword);

    //收款地址和密钥
    @FormUrlEncoded
    @POST("api/merchant/getKeyInfo.do")
    Observable<BaseModel> accountInfo(@Field("merchantId") String merchantId);

    //认证
    @POST("api/authenticate/getAuthStatus.do")
    @FormUrlEncoded
    Observable<BaseModel> authStatus(@Field("phone") String phone);

    //轮播图
    @FormUrlEncoded
    @POST("api/app/getSlideShow.do")
    Observable<BaseModel> lunbImage(@Field("type") int type);

    //结算记录
    @FormUrlEncoded
    @POST("api/app/getSettlementRecord.do")
    Observable<BaseModel> settlementRecord(@Field("phone") String phone,@Field("page") int page, @Field("size") int size);

    //结算详情
    @FormUrlEncoded
    @POST("api/app/getSettlementDetails.do")
    Observable<BaseModel> settlementDetail(@Field("phone") String phone, @Field("settlementTime") String settlementTime);

    //数据统计
    @FormUrlEncoded
    @POST("api/app/getDataAnalyse.do")
    Observable<BaseModel> dataAnalyse(@Field("phone") String phone, @Field("timeStatus") int timeStatus, @Field("billTime") String billTime);

    /***
     * 账单
     * transaction
     */
    @FormUrlEncoded
    @POST("api/transaction/getBills.do")
    Observable<BaseModel> listBill(@Field("merchantId") int merchantId,
                                   @Field("page") int page);

    /**
     * 交易详情
     * transaction
     */
    @FormUrlEncoded
    @POST("api/transaction/getBillDetail.do")
    Observable<BaseModel> billDetail(@Field("merchantId") int merchantId,
                                     @Field("orderIdPt") String orderIdPt);


    //忘记密码
    @FormUrlEncoded
    @POST("api/merchant/getBackPwd.do")
    Observable<BaseModel<String>> forgetPassword(@Field("phone") String phone,
                                                 @Field("newPassword") String newPassword,
                                                 @Field("verifyCode") String verifyCode);

    //退出登录
    @FormUrlEncoded
    @POST("api/merchant/logout.do")
    Observable<BaseModel<String>> outLogin(@Field("phone") String phone);


    /**
     * 扫码收款
     */
    @FormUrlEncoded
    @POST("api/transaction/merchant/add.do")
    Observable<BaseModel> scaning(@Field("data") String data, @Field("signature") String signature);

    //验证码收款
    @FormUrlEncoded
    @POST("api/transaction/merchant/add.do")
    Observable<BaseModel> merchant(@Field("data") String data, @Field("signature") String signature);

    //验证码收款查询
    @FormUrlEncoded
    @POST("api/transaction/merchant/query.do")
    Observable<BaseModel> orderStatus(@Field("orderId") String orderId, @Field("merchantId") Number merchantId,
                                      @Field("gatheringType") Number gatheringType, @Field("orderType") Number orderType,
                                      @Field("coinType") String coinType);


    //查询账户余额  merchantaccount/get
    @FormUrlEncoded
    @POST("api/merchantaccount/get.do")
    Observable<BaseModel> merchantaccount(@Field("phone") String phone);

    //账户交易信息列表  getTransactions.do
    @FormUrlEncoded
    @POST("api/transaction/getTransactions.do")
    Observable<BaseModel> transacTions(@Field("merchantId") int merchantId,
                                       @Field("page") int page);

    //申请待入驻APP的收款二维码及可结算
    @FormUrlEncoded
    @POST("api/app/pay/createUrl.do")
    Observable<BaseModel> verifyCodeAdd(@Field("merchantId") int merchantId);

    //发送短信验证码
    @FormUrlEncoded
    @POST("api/pay/verifyCode.do")
    Observable<BaseModel> verifyCode(@Field("phone") String phone);

    //商户进件支付 AppServlet
    @GET("AppServlet")
    Call<wxBeen> appPay();

    //启动APP是否更新版本
    @FormUrlEncoded
    @POST("api/version/getVersion.do")
    Observable<BaseModel> versionNew(@Field("versionName") String versionName);

}
