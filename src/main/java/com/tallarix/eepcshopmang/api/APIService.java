/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit turns each method into a
 * Call that does nothing until the caller runs execute() or enqueue(). Relative paths resolve
 * against the base URL of the Retrofit instance that creates this interface, and an absolute URL
 * in an annotation sends that request to a different host. Most methods wrap their payload in
 * BaseResponse<T>. The interface keeps no state: signed-in calls take the auth token as an
 * argument each time, so the caller must hold the token and pass it in. Path values such as lat
 * and lng bind by name, not by argument order.
 */
package com.tallarix.eepcshopmang.api;

import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BillingRecords;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.legacy.model.Category;
import com.tallarix.eepcshopmang.model.City;
import com.tallarix.eepcshopmang.model.CoinValue;
import com.tallarix.eepcshopmang.model.Content;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.FindModer;
import com.tallarix.eepcshopmang.model.FriendModel;
import com.tallarix.eepcshopmang.model.GroupModel;
import com.tallarix.eepcshopmang.model.LoginModel;
import com.tallarix.eepcshopmang.model.ParmerModel;
import com.tallarix.eepcshopmang.model.PayInfoModel;
import com.tallarix.eepcshopmang.model.PayLog;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ReplyModel;
import com.tallarix.eepcshopmang.model.Resou;
import com.tallarix.eepcshopmang.model.RmdModel;
import com.tallarix.eepcshopmang.model.RongYunModel;
import com.tallarix.eepcshopmang.model.WeitherModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {

    //登录注册接口
    @FormUrlEncoded
    @POST("user/validateCredentials")
    public Call<BaseResponse<List<LoginModel>>> loginRepo(@Field("phone") String phone, @Field("pwd") String pwd);

    //注册账号
    @FormUrlEncoded
    @POST("user/registerMember")
    public Call<BaseResponse<Object>> registerRepo(@Field("phone") String phone
            , @Field("pwd") String pwd
            , @Field("code") String code, @Field("nick_name") String nick_name);

    /**
     * The new password goes in the "pwd" field, the same field name registerRepo uses. The token
     * header and the verification code are sent together. sendSMS is the method in this interface
     * that requests a code by phone number.
     */
    @FormUrlEncoded
    @POST("user/forgetPwd")
    public Call<BaseResponse<Object>> forgetPwd(@Header("X-AUTH-TOKEN") String token
            , @Field("phone") String phone, @Field("pwd") String newpwd, @Field("code") String code);

    //发送短信
    @FormUrlEncoded
    @POST("common/sendSMS")
    public Call<BaseResponse<Object>> sendSMS(@Field("phone") String phone, @Field("vtype") int vtype);

    //获取商业列表
    @FormUrlEncoded
    @POST("common/shopList/{lng}/{lat}/{offet}")
    public Call<BaseResponse<List<BussinessShop>>> shopIndexList(@Field("city") String city
            , @Path("lat") double lat, @Path("lng") double lng, @Path("offet") int offet);

    //获取商业列表
    @FormUrlEncoded
    @POST("common/shopList/{lng}/{lat}")
    public Call<BaseResponse<List<BussinessShop>>> shopList(@Field("city") String city
            , @Path("lat") double lat, @Path("lng") double lng);

    //按照标签搜索
    @FormUrlEncoded
    @POST("common/shopListByLable")
    public Call<BaseResponse<List<BussinessShop>>> shopListByLable(@Field("city") String city, @Field("key") String key);

    //按照分类搜索
    @FormUrlEncoded
    @POST("common/shopListByCat")
    public Call<BaseResponse<List<BussinessShop>>> shopListByCat(@Field("city") String city, @Field("cat") String cat);

    //修改登录密码
    @FormUrlEncoded
    @POST("member/alterLoginPwd")
    public Call<BaseResponse<Object>> resetPwd(@Header("X-AUTH-TOKEN") String token
            , @Field("phone") String phone, @Field("old_pay_pwd") String oldpay, @Field("new_pay_pwd") String newpaypwd, @Field("verifycode") String code);

    //修改支付密码
    @FormUrlEncoded
    @POST("member/alterPayPwd")
    public Call<BaseResponse<Object>> resetPayPwd(@Header("X-AUTH-TOKEN") String token
            , @Field("phone") String phone, @Field("new_pay_pwd") String newpaypwd, @Field("verifycode") String code);

    //获取商家信息
    @POST("main/shopMsg")
    public Call<BaseResponse<Bussiness>> shopMsg(@Header("X-AUTH-TOKEN") String token);

    //获取用户个人信息
    @POST("main/userMsg")
    public Call<BaseResponse<Object>> getUserInfo(@Header("X-AUTH-TOKEN") String token);

    /**
     * Every argument is a String, so the caller formats the discount, fee and flag values before
     * calling. The argument named valueiId is sent as the "pick_type" field.
     */
    @FormUrlEncoded
    @POST("main/sumbitInfo2")
    public Call<BaseResponse<Object>> sumbitInfo2(@Header("X-AUTH-TOKEN") String token
            , @Field("detail_img") String detail_img, @Field("lable") String lable
            , @Field("des") String des, @Field("phone") String phone
            , @Field("main_img") String main_img, @Field("time") String time
            , @Field("notice") String notice, @Field("pick_type") String valueiId
            , @Field("discount") String discount
            , @Field("distance_support") String distance_support
            , @Field("delivery_fee") String delivery_fee);

    //获取商家转账记录
    @POST("main/cashLog")
    public Call<BaseResponse<List<PayLog>>> tradingList(@Header("X-AUTH-TOKEN") String token);

    //获取商家收款记录
    @POST("main/receiveLog")
    public Call<BaseResponse<List<Record>>> receiveLog(@Header("X-AUTH-TOKEN") String token);

    //获取用户收益记录
    @POST("main/profitLog")
    public Call<BaseResponse<List<PayLog>>> profitLog(@Header("X-AUTH-TOKEN") String token);

    //获取用户账单记录
    @POST("main/getUserPayment")
    public Call<BaseResponse<List<BillingRecords>>> getAccountRecord(@Header("X-AUTH-TOKEN") String token);


    //获取获取热搜标签
    @POST("common/getHotSearchLable")
    public Call<BaseResponse<List<Resou>>> getHotSearchLable();

    //提现
    @FormUrlEncoded
    @POST("main/extractMoney")
    public Call<BaseResponse<Object>> extractMoney(@Header("X-AUTH-TOKEN") String token
            , @Field("num") String num, @Field("type") String type);

    /**
     * Unlike profitLog, this returns a single RmdModel rather than a list.
     */
    @POST("main/rmdProfitLog")
    public Call<BaseResponse<RmdModel>> rmdProfitLog(@Header("X-AUTH-TOKEN") String token);

    //获取优惠券
    @POST("main/getcoupon")
    public Call<BaseResponse<Object>> getcoupon(@Header("X-AUTH-TOKEN") String token);

    /**
     * The body is typed Object, so the converter leaves the payload untyped and the caller must
     * read its structure itself.
     */
    @POST("main/getDSCoupon")
    public Call<BaseResponse<Object>> getDSCoupon(@Header("X-AUTH-TOKEN") String token);

    /**
     * Sends one free-text "content" field with the caller's token.
     */
    @FormUrlEncoded
    @POST("main/applyAction")
    public Call<BaseResponse<Object>> applyAction(@Header("X-AUTH-TOKEN") String token
            , @Field("content") String content);

    /**
     * shop_id is an int and is sent as its decimal text, for example 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("main/getpaymentdetail")
    public Call<BaseResponse<PayInfoModel>> getpaymentdetail(@Header("X-AUTH-TOKEN") String token
            , @Field("shop_id") int shop_id);

    //轮播图
    @POST("common/shopCat")
    public Call<BaseResponse<Object>> getBanner();

    //获取版本号
    @POST("common/getVersion")
    public Call<BaseResponse<Object>> getVersion();

    /**
     * Needs no token and no parameters. The Object payload is left for the caller to interpret.
     */
    @POST("common/getIsShow")
    public Call<BaseResponse<Object>> getIsShow();

    //打电话
    @FormUrlEncoded
    @POST("main/callPhone")
    public Call<BaseResponse<Object>> callPhone(@Header("X-AUTH-TOKEN") String token
            , @Field("to") String to);

    /**
     * Returns a typed list of Coupon, while getcoupon on the same "main" prefix returns an untyped
     * Object.
     */
    @POST("main/getUserAllCoupon")
    public Call<BaseResponse<List<Coupon>>> getUserAllCoupon(@Header("X-AUTH-TOKEN") String token);

    //获取发现分类
    @POST("common/getdiscovercat")
    public Call<BaseResponse<List<Category>>> getdiscovercat();

    //获取发现列表
    @FormUrlEncoded
    @POST("common/getdiscoverlist")
    public Call<BaseResponse<List<FindModer>>> getdiscoverlist(@Field("catId") int catId);

    //融云
    @FormUrlEncoded
    @POST("http://chat.example:8124/User/UserRegister.php")
    public Call<RongYunModel> loginRongYun(@Field("userId") int userId, @Field("name") String name
            , @Field("portrait") String portrait);

    //商家分类
    @POST("member/categroy")
    public Call<BaseResponse<List<ParmerModel>>> categroy(@Header("X-AUTH-TOKEN") String token);

    /**
     * This takes cat_id as a String, while getCarTwoName sends an int under the same field name
     * "cat_id" to a different path.
     */
    @FormUrlEncoded
    @POST("member/categroyTwo")
    public Call<BaseResponse<List<ParmerModel>>> categroyTwo(@Header("X-AUTH-TOKEN") String token, @Field("cat_id") String cat_id);

    /**
     * Reuses ParmerModel as the element type, the same type the category endpoints return.
     */
    @POST("member/discount")
    public Call<BaseResponse<List<ParmerModel>>> discount(@Header("X-AUTH-TOKEN") String token);

    /**
     * The Java parameter is named parent_id, but it is sent as the form field "cat_id".
     */
    @FormUrlEncoded
    @POST("member/getCarTwoName")
    public Call<BaseResponse<List<ParmerModel>>> getCarTwoName(@Header("X-AUTH-TOKEN") String token
            , @Field("cat_id") int parent_id);

    /**
     * Has exactly the same fields as applyShop. The only difference is the literal path segment
     * "0" instead of "1", so the server tells the two requests apart only by the URL. lng and lat
     * travel as form text, not path values.
     */
    @FormUrlEncoded
    @POST("member/applyShop/0")
    public Call<BaseResponse<Object>> applyShop2(@Header("X-AUTH-TOKEN") String token
            , @Field("parent_name") String parent_name, @Field("shop_name") String shop_name
            , @Field("license_no") String license_no, @Field("province") String province
            , @Field("city") String city, @Field("address_detail") String address_detail, @Field("legal_person") String legal_person
            , @Field("legal_id") String legal_id, @Field("categroy_id") int categroy_id, @Field("categroy_two_id") int categroy_two_id
            , @Field("discount_id") int discount_id, @Field("lng") double lng, @Field("lat") double lat
            , @Field("main_img") String main_img, @Field("license_img") String license_img, @Field("rcm_type") String rcm_type, @Field("isChain") int isChain);

    /**
     * The "/1" variant of the shop application. A field added here and not to applyShop2 reaches
     * only this path.
     */
    @FormUrlEncoded
    @POST("member/applyShop/1")
    public Call<BaseResponse<Object>> applyShop(@Header("X-AUTH-TOKEN") String token
            , @Field("parent_name") String parent_name, @Field("shop_name") String shop_name
            , @Field("license_no") String license_no, @Field("province") String province
            , @Field("city") String city, @Field("address_detail") String address_detail, @Field("legal_person") String legal_person
            , @Field("legal_id") String legal_id, @Field("categroy_id") int categroy_id, @Field("categroy_two_id") int categroy_two_id
            , @Field("discount_id") int discount_id, @Field("lng") double lng, @Field("lat") double lat
            , @Field("main_img") String main_img, @Field("license_img") String license_img, @Field("rcm_type") String rcm_type, @Field("isChain") int isChain);

    /**
     * The "/0" finance application. It has no legal_id_front or legal_id_back fields, and it sends
     * "code" last.
     */
    @FormUrlEncoded
    @POST("member/applyFinance2/0")
    public Call<BaseResponse<Object>> applyFinance2(@Header("X-AUTH-TOKEN") String token
            , @Field("bank_no") String bank_no, @Field("bank_name") String bank_name
            , @Field("bank_type") String bank_type, @Field("bank_branch") String bank_branch
            , @Field("bank_province") String bank_province, @Field("bank_city") String bank_city, @Field("apliy_receiev_code") String apliy_receiev_code
            , @Field("wexin_receive_code") String wexin_receive_code, @Field("open_bank_no") String open_bank_no, @Field("open_bank_name") String open_bank_name
            , @Field("open_bank_type") String open_bank_type, @Field("open_bank_branch") String open_bank_branch, @Field("code") String code);

    /**
     * The "/1" finance application. It carries everything applyFinance2 sends plus the two legal
     * ID image fields, placed after wexin_receive_code.
     */
    @FormUrlEncoded
    @POST("member/applyFinance2/1")
    public Call<BaseResponse<Object>> applyFinance(@Header("X-AUTH-TOKEN") String token
            , @Field("bank_no") String bank_no, @Field("bank_name") String bank_name
            , @Field("bank_type") String bank_type, @Field("bank_branch") String bank_branch
            , @Field("bank_province") String bank_province, @Field("bank_city") String bank_city, @Field("apliy_receiev_code") String apliy_receiev_code
            , @Field("wexin_receive_code") String wexin_receive_code
            , @Field("legal_id_front") String legal_id_front, @Field("legal_id_back") String legal_id_back
            , @Field("open_bank_no") String open_bank_no, @Field("open_bank_name") String open_bank_name
            , @Field("open_bank_type") String open_bank_type, @Field("open_bank_branch") String open_bank_branch, @Field("code") String code);

    /**
     * Sends the shop details and the bank details in one request. It has no categroy_two_id,
     * isChain or code field, which the separate applyShop and applyFinance methods send.
     */
    @FormUrlEncoded
    @POST("member/applyBussiness")
    public Call<BaseResponse<Object>> applyBussiness(@Header("X-AUTH-TOKEN") String token
            , @Field("parent_name") String parent_name, @Field("shop_name") String shop_name
            , @Field("license_no") String license_no, @Field("province") String province
            , @Field("city") String city, @Field("address_detail") String address_detail, @Field("legal_person") String legal_person
            , @Field("legal_id") String legal_id, @Field("categroy_id") int categroy_id
            , @Field("discount_id") int discount_id
            , @Field("lng") double lng, @Field("lat") double lat
            , @Field("bank_no") String bank_no, @Field("bank_name") String bank_name, @Field("bank_type") String bank_type
            , @Field("bank_branch") String bank_branch, @Field("bank_province") String bank_province, @Field("bank_city") String bank_city
            , @Field("apliy_receiev_code") String apliy_receiev_code, @Field("wexin_receive_code") String wexin_receive_code
            , @Field("main_img") String main_img, @Field("license_img") String license_img
            , @Field("legal_id_front") String legal_id_front, @Field("legal_id_back") String legal_id_back
            , @Field("open_bank_no") String open_bank_no, @Field("open_bank_name") String open_bank_name
            , @Field("open_bank_type") String open_bank_type, @Field("open_bank_branch") String open_bank_branch, @Field("rcm_type") String rcm_type);

    /**
     * The agreement is chosen by an int id and returned as a single Content object.
     */
    @FormUrlEncoded
    @POST("common/getAgreement")
    public Call<BaseResponse<Content>> getAgreement(@Field("id") int id);

    /**
     * Needs no token and no parameters, and returns a list of City.
     */
    @POST("common/cityList")
    public Call<BaseResponse<List<City>>> getCityList();

    /**
     * The id is sent as a String and the result is a single FriendModel, not a list.
     */
    @FormUrlEncoded
    @POST("main/getUserName")
    public Call<BaseResponse<FriendModel>> getUserName(@Header("X-AUTH-TOKEN") String token, @Field("id") String id);

    /**
     * Looks up by phone and returns a list, so zero or several matches come back as a list rather
     * than a null.
     */
    @FormUrlEncoded
    @POST("main/getFriendByPhone")
    public Call<BaseResponse<List<FriendModel>>> getFriendIist(@Header("X-AUTH-TOKEN") String token, @Field("phone") String phone);

    /**
     * target_id is an int. Only the caller's token identifies the sender.
     */
    @FormUrlEncoded
    @POST("main/sendAplyFriend")
    public Call<BaseResponse<Object>> sendAplyFriend(@Header("X-AUTH-TOKEN") String token, @Field("target_id") int target_id);

    /**
     * Sends an int status together with the id it applies to.
     */
    @FormUrlEncoded
    @POST("main/replyMessage")
    public Call<BaseResponse<Object>> replyMessage(@Header("X-AUTH-TOKEN") String token, @Field("status") int status
            , @Field("id") int id);


    /**
     * The absolute URL overrides the Retrofit base URL, so this request goes to another host. It
     * still expects the BaseResponse wrapper and sends no token.
     */
    @POST("http://backend.example/common/getCoinValue")
    public Call<BaseResponse<CoinValue>> getCoinValue();


    /**
     * Returns a list of ReplyModel for the signed-in user, identified only by the token header.
     */
    @POST("main/getServiceList")
    public Call<BaseResponse<List<ReplyModel>>> getServiceList(@Header("X-AUTH-TOKEN") String token);

    /**
     * Shares FriendModel with getFriendMessageIist and getFriendIist, so a change to that model
     * affects all three responses.
     */
    @POST("main/getFriendList")
    public Call<BaseResponse<List<FriendModel>>> getFriendList(@Header("X-AUTH-TOKEN") String token);

    /**
     * No form body. The token header alone selects the user.
     */
    @POST("main/getFriendMessageIist")
    public Call<BaseResponse<List<FriendModel>>> getFriendMessageIist(@Header("X-AUTH-TOKEN") String token);

    /**
     * Takes no token. The payload is untyped Object and the caller must extract the data it needs.
     */
    @POST("common/getDownUrl")
    public Call<BaseResponse<Object>> downApp();

    /**
     * The path segment is getMyChatList, and results are parsed as GroupModel.
     */
    @POST("member/getMyChatList")
    public Call<BaseResponse<List<GroupModel>>> groupList(@Header("X-AUTH-TOKEN") String token);

    /**
     * Unlike shopMsg, which relies only on the token, this picks the shop by an explicit String id
     * and returns the same Bussiness type.
     */
    @FormUrlEncoded
    @POST("member/getShopInfoById")
    public Call<BaseResponse<Bussiness>> getShopInfo(@Header("X-AUTH-TOKEN") String token, @Field("id") String id);

    /**
     * Uses GET with an absolute URL to another host and parses the reply straight into
     * WeitherModel, with no BaseResponse wrapper. Retrofit appends the city argument as a query
     * parameter to the query string already written in the annotation.
     */
    @GET("http://apis.juhe.cn/simpleWeather/query?key=YOUR_JUHE_API_KEY&city=")
    public Call<WeitherModel> GetTianqi(@Query("city") String city);

}
