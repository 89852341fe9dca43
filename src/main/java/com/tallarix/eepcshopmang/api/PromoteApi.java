/*
 * Wraps the agent-side promotion endpoints under /index.php/agent/. Each method takes the shared
 * parameters from BaseApi's getRequestParams(context), adds its own fields, and sends them with
 * api().get or api().post, reporting back only through the OnRequestListener. The six add, edit
 * and delete methods for sub-agents use POST; every other method uses GET. Several features come
 * in a personal and a team variant that send the same fields and differ only in path, so a field
 * change made to one variant must be repeated in the other. No state is kept between calls, so
 * they can be made in any order.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class PromoteApi extends BaseApi {

    /**
     * 代理商推广概况
     */
    public void index(Context context, OnRequestListener listener) {
        // This sends nothing beyond the shared parameters. index, teamIndex and areaIndex differ
        // only in the path they call.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/index", params, listener);
    }

    /**
     * 团队概况
     */
    public void teamIndex(Context context, OnRequestListener listener) {
        // This is the team-scoped twin of index, with the same empty field set.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/teamIndex", params, listener);
    }

    /**
     * 区域概况
     */
    public void areaIndex(Context context, OnRequestListener listener) {
        // Like index and teamIndex, this adds no fields and changes only the path.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/areaIndex", params, listener);
    }

    /**
     * 我直推的标签
     */
    public void getTagList(Context context, OnRequestListener listener) {
        // The tag lists take no filter and no paging, unlike getTeamList and teamGetTeamList
        // below.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/getTagList", params, listener);
    }

    /**
     * 团队直推的标签
     */
    public void teamGetTagList(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/teamGetTagList", params, listener);
    }

    /**
     * 间推的标签
     */
    public void getTeamList(Context context, String uid, int page, int limit,
                            OnRequestListener listener) {
        // uid selects whose indirect list to load. page and limit are ints and so are always sent;
        // for example, page 1 with limit 15 loads the first screen.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/getTeamList", params, listener);
    }

    /**
     * 团队间推的标签
     */
    public void teamGetTeamList(Context context, String uid, int page, int limit,
                                OnRequestListener listener) {
        // The fields are identical to getTeamList; only the path carries the team scope.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/teamGetTeamList", params, listener);
    }

    /**
     * 请输入代理商的推荐码或账号关键词获取代理商
     */
    public void getUserByphone(Context context, String phone, OnRequestListener listener) {
        // Whatever the user typed, recommend code or account keyword alike, is sent under the
        // single key phone.
        RequestParams params = getRequestParams(context);
        params.add("phone", phone);
        api().get(context, "/index.php/agent/getUserByphone", params, listener);
    }

    /**
     * 获取代理商的上级
     */
    public void getRecommendList(Context context, OnRequestListener listener) {
        // This adds no fields, so the superiors returned depend only on the shared parameters and
        // the endpoint.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/getRecommendList", params, listener);
    }

    /**
     * 获取团队代理商的上级
     */
    public void teamGetRecommendList(Context context, OnRequestListener listener) {
        // This is the team twin of getRecommendList, again with no extra fields.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/teamGetRecommendList", params, listener);
    }

    /**
     * 添加下级代理
     *
     * @param tag_id     被推标签id
     * @param remark     备注
     * @param parent_uid 上级id
     * @param id         代理商id
     */
    public void addDisUser(Context context, String uid, String tag_id, String remark, String parent_uid,
                           String id,
                           OnRequestListener listener) {
        // uid is sent first, although the parameter notes do not describe it. All five values are
        // added even when empty, so an add request and an edit request carry exactly the same keys
        // and differ only in path.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("tag_id", tag_id);
        params.add("remark", remark);
        params.add("parent_uid", parent_uid);
        params.add("id", id);
        api().post(context, "/index.php/agent/addDisUser", params, listener);
    }

    /**
     * 团队添加下级代理
     *
     * @param uid        选择的用户id
     * @param tag_id     被推标签id
     * @param remark     备注
     * @param parent_uid 上级id
     * @param id         代理商id
     */
    public void teamAddDisUser(Context context, String uid, String tag_id, String remark, String parent_uid,
                               String id,
                               OnRequestListener listener) {
        // This sends the same five fields as addDisUser, to the team path.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("tag_id", tag_id);
        params.add("remark", remark);
        params.add("parent_uid", parent_uid);
        params.add("id", id);
        api().post(context, "/index.php/agent/teamAddDisUser", params, listener);
    }

    /**
     * 修改下级代理
     *
     * @param tag_id     被推标签id
     * @param remark     备注
     * @param parent_uid 上级id
     * @param id         代理商id
     */
    public void editDisUser(Context context, String uid, String tag_id, String remark, String parent_uid,
                            String id,
                            OnRequestListener listener) {
        // The edit uses exactly the add fields. id is the agent id, per the notes, and it is sent
        // last.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("tag_id", tag_id);
        params.add("remark", remark);
        params.add("parent_uid", parent_uid);
        params.add("id", id);
        api().post(context, "/index.php/agent/editDisUser", params, listener);
    }

    /**
     * 团队修改下级代理
     *
     * @param tag_id     被推标签id
     * @param remark     备注
     * @param parent_uid 上级id
     * @param id         代理商id
     */
    public void teamEditDisUser(Context context, String uid, String tag_id, String remark, String parent_uid,
                                String id,
                                OnRequestListener listener) {
        // This is the team version of editDisUser, with the same five fields.
        RequestParams params = getRequestParams(context);
        params.add("uid", uid);
        params.add("tag_id", tag_id);
        params.add("remark", remark);
        params.add("parent_uid", parent_uid);
        params.add("id", id);
        api().post(context, "/index.php/agent/teamEditDisUser", params, listener);
    }

    /**
     * 删除下级代理
     */
    public void delDisUser(Context context, String id, OnRequestListener listener) {
        // Deletion needs only the record id, not the uid, tag or parent sent by add and edit.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().post(context, "/index.php/agent/delDisUser", params, listener);
    }

    /**
     * 团队删除下级代理
     */
    public void teamDelDisUser(Context context, String id, OnRequestListener listener) {
        // This is the team version of delDisUser, again keyed by id alone.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().post(context, "/index.php/agent/teamDelDisUser", params, listener);
    }

    /**
     * 用户统计
     *
     * @param id 被推标签id
     */
    public void teamUserStatistics(Context context, int page, int limit, String id, OnRequestListener listener) {
        // Here id is the tag id, not an agent id. It is added before page and limit, which are
        // ints and so always present.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/teamUserStatistics", params, listener);
    }

    /**
     * 下级代理商
     *
     * @param id 被推标签id
     */
    public void teamDisuserStatistics(Context context, int page, int limit, String id, OnRequestListener listener) {
        // This sends the same three fields as teamUserStatistics, to the sub-agent statistics
        // path.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/teamDisuserStatistics", params, listener);
    }

    /**
     * 用户统计列表
     *
     * @param phone      手机号搜索
     * @param start_time 开始时间
     * @param end_time   结束时间
     */
    public void statistics(Context context, int page, int limit, String phone, String start_time,
                           String end_time,
                           OnRequestListener listener) {
        // phone, start_time and end_time are added even when empty. The time strings are not
        // parsed or formatted here, so their format is whatever the caller passes.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("phone", phone);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        api().get(context, "/index.php/agent/statistics", params, listener);
    }

    /**
     * 团队用户统计列表
     *
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     * @param phone      手机号搜索
     * @param start_time 开始时间
     * @param end_time   结束时间
     */
    public void teamStatistics(Context context, int page, int limit, String phone, String start_time,
                               String end_time,
                               OnRequestListener listener) {
        // Because page and limit are ints, they are always present in the request, although the
        // notes say they may be left out. Passing 1 and 15 matches the defaults named there.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("phone", phone);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        api().get(context, "/index.php/agent/teamStatistics", params, listener);
    }

    /**
     * 代理商收益统计 (1,2,3级别代理商)
     *
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     * @param start_time 开始时间
     * @param end_time   结束时间
     */
    public void areaProfit(Context context, int page, int limit, String start_time,
                           String end_time,
                           OnRequestListener listener) {
        // This sends only paging and a date range; there is no region, shop or name filter.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        api().get(context, "/index.php/agent/areaProfit", params, listener);
    }

    /**
     * 商家收益计
     *
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param bid        商家id
     */
    public void businessPorfit(Context context, int page, int limit, String start_time,
                               String end_time, String bid,
                               OnRequestListener listener) {
        // This is the same as areaProfit plus bid, which narrows the result to one shop.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        params.add("bid", bid);
        api().get(context, "/index.php/agent/businessPorfit", params, listener);
    }

    /**
     * 区域商家(直推商家 代理账号时用)
     *
     * @param city_id  城市id
     * @param area_id  区域/县等id
     * @param trade_id 行业id
     * @param page     默认第一页不传，
     * @param limit    默认15页不传，
     */
    public void areaBusiness(Context context, int page, int limit, String city_id,
                             String area_id, String trade_id,
                             OnRequestListener listener) {
        // city_id, area_id and trade_id are all added even when empty, after the paging fields.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("city_id", city_id);
        params.add("area_id", area_id);
        params.add("trade_id", trade_id);
        api().get(context, "/index.php/agent/areaBusiness", params, listener);
    }

    /**
     * 区域商家(直推商家 代理账号时用)
     *
     * @param city_id     城市id
     * @param area_id     区域/县等id
     * @param trade_id    行业id
     * @param province_id 省/直辖市等id
     * @param page        默认第一页不传，
     * @param limit       默认15页不传，
     */
    public void areaBussinessProfit(Context context, int page, int limit, String city_id,
                                    String area_id, String trade_id, String province_id,
                                    OnRequestListener listener) {
        // This adds province_id to the areaBusiness filters and targets the profit path.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("city_id", city_id);
        params.add("area_id", area_id);
        params.add("trade_id", trade_id);
        params.add("province_id", province_id);
        api().get(context, "/index.php/agent/areaBussinessProfit", params, listener);
    }

    /**
     * 获取行业 list
     */
    public void getTradeList(Context context, OnRequestListener listener) {
        // getTradeList, getCity and getArea send no fields beyond the shared ones; none of them
        // takes a parent id as input.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/getTradeList", params, listener);
    }

    /**
     * 获取城市 list
     */
    public void getCity(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/getCity", params, listener);
    }

    /**
     * 区县获取
     */
    public void getArea(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/agent/getArea", params, listener);
    }

    /**
     * 区域商家
     *
     * @param city_id    城市id
     * @param area_id    区域/县等id
     * @param trade_id   行业id
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     * @param name       商家名字搜索
     */
    public void areaBusinessList(Context context, String city_id, String area_id, String trade_id,
                                 int page,
                                 int limit, String start_time, String end_time, String name,
                                 OnRequestListener listener) {
        // All eight filter and paging values are added in signature order, empty ones included.
        // name searches by shop name.
        RequestParams params = getRequestParams(context);
        params.add("city_id", city_id);
        params.add("area_id", area_id);
        params.add("trade_id", trade_id);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        params.add("name", name);
        api().get(context, "/index.php/agent/areaBusinessList", params, listener);
    }

    /**
     * 代理商邀请商家数
     *
     * @param name  商家名字搜索
     * @param uid   代理商id
     * @param page  默认第一页不传，
     * @param limit 默认15页不传，
     */
    public void agentInviteBusinessList(Context context, String name, String uid, int page,
                                        int limit,
                                        OnRequestListener listener) {
        // uid names the agent whose invited shops are listed, and name filters them by shop name.
        RequestParams params = getRequestParams(context);
        params.add("name", name);
        params.add("uid", uid);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/agentInviteBusinessList", params, listener);
    }

    /**
     * 代理商已入住商家
     *
     * @param name  商家名字搜索
     * @param uid   代理商id
     * @param page  默认第一页不传，
     * @param limit 默认15页不传，
     */
    public void agentBussinesslist(Context context, String name, String uid, int page,
                                   int limit,
                                   OnRequestListener listener) {
        // This sends the same four fields as agentInviteBusinessList, to the settled-shops path.
        RequestParams params = getRequestParams(context);
        params.add("name", name);
        params.add("uid", uid);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/agentBussinesslist", params, listener);
    }

    /**
     * 待入驻商家
     *
     * @param name  商家名字搜索
     * @param page  默认第一页不传，
     * @param limit 默认15页不传，
     */
    public void waitSettledUserList(Context context, String name, int page, int limit,
                                    OnRequestListener listener) {
        // There is no uid here, unlike the two agent shop lists above; only the name search and
        // paging are sent.
        RequestParams params = getRequestParams(context);
        params.add("name", name);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/waitSettledUserList", params, listener);
    }

    /**
     * 商家入驻成功列表
     *
     * @param search 搜索字段  商家名字与编号
     * @param page   默认第一页不传，
     * @param limit  默认15页不传，
     */
    public void businessSettledSuccessList(Context context, String search, int page, int limit,
                                           OnRequestListener listener) {
        // search matches shop name or number through one key; paging works as in the other lists.
        RequestParams params = getRequestParams(context);
        params.add("search", search);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/businessSettledSuccessList", params, listener);
    }

    /**
     * 收益明细
     *
     * @param search 搜索字段  商家名字与编号
     * @param time   如果不涉及时间就： 0
     * @param page   默认第一页不传，
     * @param limit  默认15页不传，
     */
    public void agentProfit(Context context, String search, String time, int page, int limit,
                            OnRequestListener listener) {
        // time is a single string rather than a start/end pair. Sending "0" means no time filter,
        // and it is added even when empty.
        RequestParams params = getRequestParams(context);
        params.add("search", search);
        params.add("time", time);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/agentProfit", params, listener);
    }

    /**
     * 用户统计
     *
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     * @param name       用户搜索
     */
    public void agentUserStatistics(Context context, String name, String start_time,
                                    String end_time,
                                    int page, int limit,
                                    OnRequestListener listener) {
        // This sends the same date and paging fields as statistics, with name in place of phone.
        // end_time is added before start_time.
        RequestParams params = getRequestParams(context);
        params.add("name", name);
        params.add("end_time", end_time);
        params.add("start_time", start_time);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/agentUserStatistics", params, listener);
    }

    /**
     * 商家收益统计
     *
     * @param bid        商家id
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param page       默认第一页不传，
     * @param limit      默认15页不传，
     */
    public void agentBusinssProfit(Context context, String bid, String start_time,
                                   String end_time,
                                   int page, int limit,
                                   OnRequestListener listener) {
        // This is like agentUserStatistics, but it filters by shop id bid instead of by name.
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        params.add("end_time", end_time);
        params.add("start_time", start_time);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/agent/agentBusinssProfit", params, listener);
    }

}
