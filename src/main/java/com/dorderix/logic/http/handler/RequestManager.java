/*
 * Wraps each call to the card service in one method that fills a request model, passes it with the
 * operation's address to an HttpHandler, and starts it. Results reach the caller only through the
 * Android Handler it passes in. Every callback builds one Message whose what is 2000 when the
 * parsed reply has status "2000", and 2010 in every other case. On success the parsed reply model
 * is the Message's obj; on a transport failure obj is the error code string; on a missing,
 * unparsable or rejected reply obj stays null and any server message is shown as a toast.
 * Member-scoped calls read the member id from UserManager when the request is built.
 */
package com.dorderix.logic.http.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.litesuits.http.response.Response;
import com.dorderix.MyApplication;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.HttpHandler;
import com.dorderix.logic.http.IHttpListener;
import com.dorderix.logic.http.RequestModel.GetHTMLAdvertiseListModel;
import com.dorderix.logic.http.RequestModel.GetHotShopListModel;
import com.dorderix.logic.http.RequestModel.GetRegisterRewarsCardListModel;
import com.dorderix.logic.http.RequestModel.GetRewardCardTemplateInfo;
import com.dorderix.logic.http.RequestModel.ReceiveRegisterCardModel;
import com.dorderix.logic.http.RequestModel.Req_AddArticle;
import com.dorderix.logic.http.RequestModel.Req_AddArticlePicture;
import com.dorderix.logic.http.RequestModel.Req_AddComment;
import com.dorderix.logic.http.RequestModel.Req_AddMemberBankCard;
import com.dorderix.logic.http.RequestModel.Req_AddPraise;
import com.dorderix.logic.http.RequestModel.Req_DeleteMemberBankCard;
import com.dorderix.logic.http.RequestModel.Req_ExtractCashSMSVerification;
import com.dorderix.logic.http.RequestModel.Req_ExtractMemberCach;
import com.dorderix.logic.http.RequestModel.Req_GetArticleList;
import com.dorderix.logic.http.RequestModel.Req_GetCityList;
import com.dorderix.logic.http.RequestModel.Req_GetMemberBankCardList;
import com.dorderix.logic.http.RequestModel.Req_GetMemberCashBackList;
import com.dorderix.logic.http.RequestModel.Req_GetMemberExtractCashList;
import com.dorderix.logic.http.RequestModel.Req_GetMemberPlatformBalance;
import com.dorderix.logic.http.RequestModel.Req_RecommendApp;
import com.dorderix.logic.http.RequestModel.RequestBase;
import com.dorderix.logic.http.RespModel.BaseResultModel;
import com.dorderix.logic.http.RespModel.Resp_AddArticleModel;
import com.dorderix.logic.http.RespModel.Resp_AddMemberBankCard;
import com.dorderix.logic.http.RespModel.Resp_GetArticleListModel;
import com.dorderix.logic.http.RespModel.Resp_GetBankListModel;
import com.dorderix.logic.http.RespModel.Resp_GetCategoryList;
import com.dorderix.logic.http.RespModel.Resp_GetCityListModel;
import com.dorderix.logic.http.RespModel.Resp_GetHTMLAdvertiseListModel;
import com.dorderix.logic.http.RespModel.Resp_GetHotShopList;
import com.dorderix.logic.http.RespModel.Resp_GetMemberBankCardListModel;
import com.dorderix.logic.http.RespModel.Resp_GetMemberCashBackListModel;
import com.dorderix.logic.http.RespModel.Resp_GetMemberExtractCashListModel;
import com.dorderix.logic.http.RespModel.Resp_GetMemberPlatformBalance;
import com.dorderix.logic.http.RespModel.Resp_GetProvinceListModel;
import com.dorderix.logic.http.RespModel.Resp_GetRewardCardTemplateInfo;
import com.dorderix.logic.http.RespModel.Resp_RegisterRewarsCardList;
import com.dorderix.utils.ToastX;
import com.dorderix.utils.Utils;
import com.miratro.model.ShareCardModel;
import com.miratro.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields apart from the shared instance, so each method depends only on its arguments and
 * on the static values it reads from UserManager and MyApplication. Calls may overlap, and each
 * one reports on its own to the handler it was given.
 */
public class RequestManager {

    /**
     * Shared instance created on first use by getInstance; it is null until then.
     */
    private static RequestManager mInstance;

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and each
     * build an instance. After the first call it always returns the same object.
     */
    public synchronized static RequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    /**
     * Public, so code may also create instances with new. No method reads instance state, so such
     * instances behave exactly like the shared one.
     */
    public RequestManager() {

    }

    /**
     * 获取注册奖励卡列表
     * 
     * */
    public void netGetRegisterRewarsCardList(final Handler handler, String current_page, String page_size) {
        // The paging values are strings that go to the setters unchanged, with no parsing or range
        // check here, so whatever the caller passes is what the request carries.
        GetRegisterRewarsCardListModel req = new GetRegisterRewarsCardListModel();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        // The listener is handed to the HttpHandler in its constructor, and start is only called
        // at the end of the method, so both reply paths are attached before the request is issued.
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetRegisterRewarsCardList",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                // A fresh Message is made for each reply. Every branch below assigns what as
                // either 2000 or 2010, so the handler never sees the default value of 0 from this
                // method.
                Message msg = new Message();
                if (response != null) {
                    // Utils.toObject turns the reply text into the typed model. The code treats a
                    // null return as a failed parse, and that case ends as 2010 with no toast.
                    Resp_RegisterRewarsCardList result = Utils.toObject(response, Resp_RegisterRewarsCardList.class);
                    // Success needs all three checks: a parsed model, a non-null status, and a
                    // status equal to "2000". Comparing only after the null check keeps a reply
                    // without a status from throwing. For example, status "2000" gives what 2000
                    // with the model as obj; any other status, or none, gives 2010.
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        // A rejected reply shows the server's msg text only when it is non-empty.
                        // The Message still carries no obj, so the handler learns that the call
                        // failed but not why.
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    // A null reply body counts as a failure like a rejected one. There is no
                    // toast, and obj stays null.
                    msg.what = 2010;
                }
                // sendMessage queues the Message on the handler's Looper, so the caller's
                // handleMessage runs on that Looper's thread whatever thread this callback runs
                // on. If the handler passed in is null, this line throws.
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                // Transport failures also use 2010, so the caller can tell them from rejected
                // replies only by obj. Here obj holds the error code string; a rejected reply
                // leaves it null.
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        // Issues the request and returns at once. The outcome arrives later as a Message on the
        // handler, one per callback that fires.
        httpHandler.start();
    }

    /**
     * 添加注册奖励卡
     * 
     * */
    public void netReceiveRegisterCards(final Handler handler, String member_id, List<String> card_template_ids) {
        // The member id comes from the caller here rather than from UserManager, so the caller
        // chooses which member receives the listed card templates.
        ReceiveRegisterCardModel req = new ReceiveRegisterCardModel();
        req.setMember_id(member_id);
        req.setCard_template_ids(card_template_ids);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/ReceiveRegisterCard",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Only the shared status and msg fields are read, so the reply is parsed as
                    // BaseResultModel. On success the handler receives that object, not a card
                    // list.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                // Every method in this class uses the same two what values. A handler shared by
                // several calls therefore cannot tell from what alone which request this Message
                // belongs to; it has to inspect the type of obj.
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取奖励卡详细信息
     * 
     * */
    public void netGetRewardCardTemplateInfo(final Handler handler, String member_id, String card_template_id) {
        // Both ids are supplied by the caller and set unchanged; nothing here falls back to the
        // signed-in member.
        GetRewardCardTemplateInfo req = new GetRewardCardTemplateInfo();
        req.setMember_id(member_id);
        req.setCard_template_id(card_template_id);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetRewardCardTemplateInfo",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // The reply is parsed into Resp_GetRewardCardTemplateInfo, so a handler
                    // getting 2000 from this call must cast obj to that type.
                    Resp_GetRewardCardTemplateInfo result = Utils
                            .toObject(response, Resp_GetRewardCardTemplateInfo.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取热门商家
     * 
     * */
    public void netGetHotShopList(final Handler handler, String current_page, String page_size) {
        GetHotShopListModel req = new GetHotShopListModel();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        // Latitude and longitude are read from MyApplication's static fields when the request is
        // built. The request carries whatever values those fields hold at that moment, and later
        // location updates do not change a request that is already built.
        req.setLatitude(MyApplication.latitude);
        req.setLongitude(MyApplication.longitude);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetHotShopList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetHotShopList; on a 2000 Message obj is that list model.
                    Resp_GetHotShopList result = Utils.toObject(response, Resp_GetHotShopList.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取HTML广告列表
     * 
     * */
    public void netGetHTMLAdvertiseList(final Handler handler, String current_page, String page_size) {
        // The request holds only paging values, with no member id or location, so every caller
        // gets the same page for the same arguments.
        GetHTMLAdvertiseListModel req = new GetHTMLAdvertiseListModel();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetHTMLAdvertiseList",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // On success obj is a Resp_GetHTMLAdvertiseListModel; any other outcome leaves
                    // obj null or an error code string.
                    Resp_GetHTMLAdvertiseListModel result = Utils.toObject(response,
                            Resp_GetHTMLAdvertiseListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取分类列表
     * 
     * */
    public void netGetCategoryList(final Handler handler) {
        // A bare RequestBase carries no parameters of its own, so this call needs only the
        // handler. The bank and province list calls below use the same shape.
        RequestBase req = new RequestBase();
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetCategoryList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetCategoryList; a handler that receives 2000 from this
                    // call must cast obj to that type.
                    Resp_GetCategoryList result = Utils.toObject(response, Resp_GetCategoryList.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取会员的平台账户余额
     * 
     * */
    public void netGetMemberPlatformBalance(final Handler handler) {
        Req_GetMemberPlatformBalance req = new Req_GetMemberPlatformBalance();
        // The member id is read from UserManager here, once. Switching users after this line does
        // not change this request.
        req.setMember_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetMemberPlatformBalance",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // On success the handler gets a Resp_GetMemberPlatformBalance as obj.
                    Resp_GetMemberPlatformBalance result = Utils.toObject(response,
                            Resp_GetMemberPlatformBalance.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取分享积分、充值积分记录列表
     * 
     * */
    public void netGetMemberCashBackList(final Handler handler, String current_page, String page_size) {
        Req_GetMemberCashBackList req = new Req_GetMemberCashBackList();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        req.setMember_id(UserManager.getMember_id());
        // statistics_share_recharge is always sent as "1"; the method has no parameter that
        // changes it.
        req.setStatistics_share_recharge("1");
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetMemberCashBackList",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetMemberCashBackListModel for the 2000 case.
                    Resp_GetMemberCashBackListModel result = Utils.toObject(response,
                            Resp_GetMemberCashBackListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取会员提现列表
     * 
     * */
    public void netGetMemberExtractCashList(final Handler handler, String current_page, String page_size) {
        Req_GetMemberExtractCashList req = new Req_GetMemberExtractCashList();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        // The list is scoped to the member id read from UserManager when the call is made; the
        // caller supplies only paging.
        req.setMember_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetMemberExtractCashList",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // On success obj is a Resp_GetMemberExtractCashListModel.
                    Resp_GetMemberExtractCashListModel result = Utils.toObject(response,
                            Resp_GetMemberExtractCashListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取银行列表（不带参数）
     * 
     * */
    public void netGetBankList(final Handler handler) {
        // No parameters are sent besides what RequestBase itself holds, so repeated calls ask for
        // the same bank list.
        RequestBase req = new RequestBase();
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetBankList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetBankListModel for the success case.
                    Resp_GetBankListModel result = Utils.toObject(response, Resp_GetBankListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取省份信息（不带参数）
     * 
     * */
    public void netGetProvinceList(final Handler handler) {
        // Like the bank list, this sends a bare RequestBase and takes only the handler.
        RequestBase req = new RequestBase();
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetProvinceList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // A 2000 Message from this call carries a Resp_GetProvinceListModel as obj.
                    Resp_GetProvinceListModel result = Utils.toObject(response, Resp_GetProvinceListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 根据省份code获取城市信息
     * 
     * */
    public void netGetCityList(final Handler handler, String code) {
        Req_GetCityList req = new Req_GetCityList();
        // The province code passed in is the only parameter; it selects which cities are returned,
        // and no member id or paging is sent.
        req.setCode(code);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetCityList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetCityListModel; the other outcomes follow the same
                    // null-or-error-code rule as the rest of the class.
                    Resp_GetCityListModel result = Utils.toObject(response, Resp_GetCityListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 增加会员银行卡信息
     * 
     * */
    public void netAddMemberBankCard(final Handler handler, Resp_GetMemberBankCardListModel.BankCard bank_card) {
        // Sets only the bank card object. No member id is added here, so the request carries
        // nothing beyond what bank_card holds. The card type is the one nested in the list reply
        // model, so adding and listing use the same card shape.
        Req_AddMemberBankCard req = new Req_AddMemberBankCard();
        req.setBank_card(bank_card);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/AddMemberBankCard",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_AddMemberBankCard, a type of its own rather than
                    // BaseResultModel, so the success obj must be cast to that class.
                    Resp_AddMemberBankCard result = Utils.toObject(response, Resp_AddMemberBankCard.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 提现
     * 
     * */
    public void netExtractMemberCach(final Handler handler, String password, String verification_code, String amount,
            String bank_card_id) {
        Req_ExtractMemberCach req = new Req_ExtractMemberCach();
        req.setMember_id(UserManager.getMember_id());
        // The password goes through EncryptUtils.MD5To32 before it is set, so the request holds
        // only that digest and never the raw text. A null password is passed straight into that
        // call.
        req.setPassword(EncryptUtils.MD5To32(password));
        // The verification code is set as given. netExtractCashSMSVerification is the method here
        // that asks for the withdrawal SMS code, so it is normally called before this one.
        req.setVerification_code(verification_code);
        // The amount is a string passed through unchanged; no formatting or range check happens in
        // this method.
        req.setAmount(amount);
        req.setBank_card_id(bank_card_id);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/ExtractMemberCach",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Only status and msg are read from the reply, so success delivers a
                    // BaseResultModel and carries no new balance.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 提现短信验证码
     * 
     * */
    public void netExtractCashSMSVerification(final Handler handler) {
        Req_ExtractCashSMSVerification req = new Req_ExtractCashSMSVerification();
        // The phone number comes from UserManager.getUserPhone rather than from a parameter, so
        // the code is requested for the number stored for the current user.
        req.setMobilephone_number(UserManager.getUserPhone());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/ExtractCashSMSVerification",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // A 2000 here only confirms that the request was accepted; obj is a
                    // BaseResultModel with no code in it.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取会员银行卡列表
     * 
     * */
    public void netGetMemberBankCardList(final Handler handler, String current_page, String page_size) {
        Req_GetMemberBankCardList req = new Req_GetMemberBankCardList();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        // Paging comes from the caller while the owner comes from UserManager, so the same page
        // numbers return different cards for different signed-in members.
        req.setMember_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetMemberBankCardList",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // On success obj is a Resp_GetMemberBankCardListModel, the same model whose
                    // nested BankCard type netAddMemberBankCard accepts.
                    Resp_GetMemberBankCardListModel result = Utils.toObject(response,
                            Resp_GetMemberBankCardListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 删除会员银行卡
     * 
     * */
    public void netDeleteMemberBankCard(final Handler handler, List<String> bank_card_ids) {
        Req_DeleteMemberBankCard req = new Req_DeleteMemberBankCard();
        // Several cards can be removed in one request. The ids list goes to the model as given,
        // together with the current member id set on the next line.
        req.setBank_card_ids(bank_card_ids);
        req.setMember_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/DeleteMemberBankCard",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // The reply is checked for status alone; a 2000 Message does not say which ids
                    // were actually removed.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 推荐App信息
     * 
     * */
    public void netRecommendApp(final Handler handler) {
        Req_RecommendApp req = new Req_RecommendApp();
        // The current member id is sent in the cashback_member_id field rather than in member_id
        // as the other calls do.
        req.setCashback_member_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/RecommendApp", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // The reply is parsed into ShareCardModel from another package, so on success
                    // obj is that type rather than a Resp_ model. It must still expose getStatus
                    // and getMsg for the checks below.
                    ShareCardModel result = Utils.toObject(response, ShareCardModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 获取文章列表
     * 
     * */
    public void netGetArticleList(final Handler handler, String current_page, String page_size) {
        Req_GetArticleList req = new Req_GetArticleList();
        req.setCurrent_page(current_page);
        req.setPage_size(page_size);
        // comment_number and picture_number are always sent as "-1"; callers have no parameter to
        // change them.
        req.setComment_number("-1");
        req.setPicture_number("-1");
        // The member id is sent along with the paging values, even though the list itself is not
        // limited to that member by anything in this method.
        req.setMember_id(UserManager.getMember_id());
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/GetArticleList", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_GetArticleListModel for the success case.
                    Resp_GetArticleListModel result = Utils.toObject(response, Resp_GetArticleListModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 添加评论
     * 
     * */
    public void netAddComment(final Handler handler, String content, String pid) {
        Req_AddComment req = new Req_AddComment();
        req.setMember_id(UserManager.getMember_id());
        req.setContent(content);
        // pid is set exactly as given, next to the content; the comment is posted under the member
        // id read from UserManager.
        req.setPid(pid);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/AddComment", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Success yields only a BaseResultModel; the new comment is not returned, so a
                    // caller wanting it shown must fetch the list again.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 添加点赞
     * 
     * */
    public void netAddPraise(final Handler handler, String article_id) {
        Req_AddPraise req = new Req_AddPraise();
        req.setMember_id(UserManager.getMember_id());
        // The request pairs the current member with the article id, and nothing else is sent.
        req.setArticle_id(article_id);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/AddPraise", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 取消点赞
     * 
     * */
    public void netCancelPraise(final Handler handler, String article_id) {
        // Reuses the Req_AddPraise model because cancelling needs the same member and article ids.
        // Only the target operation differs, so the two request bodies are identical.
        Req_AddPraise req = new Req_AddPraise();
        req.setMember_id(UserManager.getMember_id());
        req.setArticle_id(article_id);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/CancelPraise", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // The reply handling matches netAddPraise, so a handler shared by both cannot
                    // tell an add from a cancel by the Message alone.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 添加文章
     * 
     * */
    public void netAddArticle(final Handler handler, String content) {
        Req_AddArticle req = new Req_AddArticle();
        req.setMember_id(UserManager.getMember_id());
        req.setContent(content);
        // Picture ids are always sent empty here. Pictures are attached through
        // netAddArticlePicture, which needs an article id, so the article is created first and its
        // pictures are added afterwards.
        req.setPicture_ids("");
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/AddArticle", req,
                new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Parsed into Resp_AddArticleModel rather than BaseResultModel, unlike the
                    // other write calls, so the success obj carries the fields of that model.
                    Resp_AddArticleModel result = Utils.toObject(response, Resp_AddArticleModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        httpHandler.start();
    }

    /**
     * 文章增加图片
     * 
     **/
    public void netAddArticlePicture(final Handler handler, String article_id, String picture_url) {
        Req_AddArticlePicture req = new Req_AddArticlePicture();
        req.setArticle_id(article_id);
        // The model takes a list, but this method wraps exactly one URL in a new one-element list.
        // Adding several pictures therefore means one call, and one Message, per picture.
        List<String> urlsList = new ArrayList<String>();
        urlsList.add(picture_url);
        req.setPicture_urls(urlsList);
        HttpHandler httpHandler = new HttpHandler("https://www.cardservice.example/ServiceOperate.svc/AddArticlePicture",
                req, new IHttpListener() {

            @Override
            public void onSuccess(String response) {
                Message msg = new Message();
                if (response != null) {
                    // Success carries only a BaseResultModel, so the handler learns that the
                    // picture was accepted but receives no picture data.
                    BaseResultModel result = Utils.toObject(response, BaseResultModel.class);
                    if (result != null && result.getStatus() != null && result.getStatus().equals("2000")) {
                        msg.obj = result;
                        msg.what = 2000;
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastX.show(result.getMsg());
                        }
                        msg.what = 2010;
                    }
                } else {
                    msg.what = 2010;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errcode, Response res) {
                Message msg = new Message();
                msg.what = 2010;
                msg.obj = errcode;
                handler.sendMessage(msg);
            }
        });
        // As with every method here, the call returns before the request completes; a caller
        // adding several pictures in a row gets their Messages in whatever order the replies
        // arrive.
        httpHandler.start();

    }

}
