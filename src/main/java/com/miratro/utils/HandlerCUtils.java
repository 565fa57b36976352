/*
 * Defines the int codes used as Handler message ids, so the code receiving a message can tell
 * which request finished and how it ended. Apart from the single coordinate-conversion success
 * code 1057, every request has a SUCCESS and a FAILED constant, and the request codes run from
 * 1001 to 1091 with no gaps and no repeats. The three codes from 8888 cover no network and the
 * registered or unregistered state. A switch with two case labels of equal value does not compile,
 * so any new code needs a value not used here; the next free request value is 1092.
 */
package com.miratro.utils;

/**
 * Handler消息码
 * 
 */
public class HandlerCUtils {
	/** 登录 **/
	// 登录成功
	public static final int LOGINCOMMIT_SUCCESS = 1001;
	// 登录失败
	public static final int LOGINCOMMIT_FAILED = 1002;
	/** 注册 **/
	// 注册获取验证码成功
	public static final int REGISTERSMSVERIFICATION_SUCCESS = 1003;
	// 注册获取验证码失败
	public static final int REGISTERSMSVERIFICATION_FAILED = 1004;
	// 注册获取语音验证码成功
	public static final int REGISTERVOICEVERIFICATION_SUCCESS = 1005;
	// 注册获取语音验证码失败
	public static final int REGISTERVOICEVERIFICATION_FAILED = 1006;
	// 注册成功
	public static final int REGISTERCOMMIT_SUCCESS = 1007;
	//注册失败
	public static final int REGISTERCOMMIT_FAILED = 1008;
	/** 重置密码 **/
	// 重置密码获取验证码成功
	public static final int RETRIEVEPASSWORDSMSVERIFICATION_SUCCESS = 1009;
	// 重置密码获取验证码失败
	public static final int RETRIEVEPASSWORDSMSVERIFICATION_FAILED = 1010;
	// 重置密码获取语音验证码成功
	public static final int RETRIEVEPASSWORDVOICEVERIFICATION_SUCCESS = 1011;
	// 重置密码获取语音验证码失败
	public static final int RETRIEVEPASSWORDVOICEVERIFICATION_FAILED = 1012;
	//重置密码成功
	public static final int RETRIEVEPASSWORD_SUCCESS = 1013;
	//重置密码失败
	public static final int RETRIEVEPASSWORD_FAILED = 1014;
	//检验用户状态成功
	public static final int CHECKMEMBERSTATUSBYMEMBERID_SUCCESS = 1015;
	//检验用户状态失败
	public static final int CHECKMEMBERSTATUSBYMEMBERID_FAILED = 1016;
	/*============支付=============*/
	// 支付验证码
	public static final int GETPAYMENTVERIFICATIONCODE_SUCCESS = 1017;
	/**
	 * From 1001 to 1046 success takes the odd value and failure the even one after it, here 1017
	 * then 1018; the pair 1047/1048 reverses that order.
	 */
	public static final int GETPAYMENTVERIFICATIONCODE_FAILED = 1018;

	/** 获取卡包左边商铺列表数据成功  **/
	public static final int GETSHOPLIS_SUCCESS = 1019;
	//获取卡包左边商铺列表数据失败
	public static final int GETSHOPLIS_FAILED = 1020;
	//获取卡包右侧卡列表列表数据成功
	public static final int GETCARDTEMPLATELISTMODEL_SUCCESS = 1021;
	//获取卡包右侧卡列表列表数据失败
	public static final int GETCARDTEMPLATELISTMODEL_FAILED = 1022;
	//获取卡包右侧常用卡列表列表数据成功
	public static final int GETCARDPACKAGELIST_SUCCESS = 1023;
	//获取卡包右侧常用卡列表列表数据失败
	public static final int GETCARDPACKAGELIST_FAILED = 1024;
	//获取卡信息数据成功
	public static final int GETCARDINFO_SUCCESS = 1025;
	//获取卡信息数据失败
	public static final int GETCARDINFO_FAILED = 1026;
	//获取收藏消费记录数据成功
	public static final int GETMEMBERTRANSACTIONLIST_SUCCESS = 1027;
	//获取收藏消费记录数据失败
	public static final int GETMEMBERTRANSACTIONLIST_FAILED = 1028;
	//获取非收藏消费记录数据成功
	public static final int GETCARDTRANSACTIONLIST_SUCCESS = 1029;
	//获取非收藏消费记录数据失败
	public static final int GETCARDTRANSACTIONLIST_FAILED = 1030;

    /**
     * Success code for the advertise list request; 1032 below is its failure.
     */
    public static final int GETADVERTISELIST_SUCCESS = 1031;
	//获取广告左侧商铺数据失败
	public static final int GETADVERTISELIST_FAILED = 1032;
	//获取官方卡模板数据成功
	public static final int GETOFFICIALCARDTEMPLATELIST_SUCCESS = 1033;
	//获取官方卡模板数据失败
	public static final int GETOFFICIALCARDTEMPLATELIST_FAILED = 1034;
	//获取和商铺级别和卡种列表有关的广告数据成功
	public static final int GETADVERTISESHOPANDCARDLIST_SUCCESS = 1035;
	//获取和商铺级别和卡种列表有关的广告数据失败
	public static final int GETADVERTISESHOPANDCARDLIST_FAILED = 1036;
	//购卡中间页获取购卡前所需数据成功
	public static final int PREPAREBUYCARD_SUCCESS = 1037;
	//购卡中间页获取购卡前所需数据失败
	public static final int PREPAREBUYCARD_FAILED = 1038;
	//确定购卡获取购卡前所需数据成功
	public static final int CONFIRMBUYCARD_SUCCESS = 1039;
	//确定购卡获取确定购卡数据失败
	public static final int CONFIRMBUYCARD_FAILED = 1040;
	//赠送卡成功
	public static final int GIVINGCARD_SUCCESS = 1041;
	//赠送卡失败
	public static final int GIVINGCARD_FAILED = 1042;
	//获取卡详情页分享卡数据成功
	public static final int GETSHARECARD_SUCCESS = 1043;
	//获取卡详情页分享卡数据失败
	public static final int GETSHARECARD_FAILED = 1044;
	//获取商铺详情数据成功
	public static final int GETSHOPINFO_SUCCESS = 1045;
	//获取商铺详情数据失败
	public static final int GETSHOPINFO_FAILED = 1046;
	//获取卡模板信息数据失败
	public static final int GETCARDTEMPLATEINFO_FAILED = 1047;
	//获取卡模板信息数据成功
	public static final int GETCARDTEMPLATEINFO_SUCCESS = 1048;
	//查询分享卡信息成功
	public static final int GETSHARECARDINFO_SUCCESS = 1050;
	//查询分享卡信息失败
	public static final int GETSHARECARDINFO_FAILED = 1049;
	
	//广告页面导航点事件数据
	public static final int GETBROADCASTLIST_SUCCESS = 1052;
	/**
	 * From 1049 to 1061 failure takes the lower number of each pair, so this failure is 1051 and
	 * its success is 1052.
	 */
	public static final int GETBROADCASTLIST_FAILED = 1051;
	
	//获取消息列表数据成功
	public static final int GETCONSUMELIST_SUCCESS = 1054;
	public static final int GETCONSUMELIST_FAILED = 1053;
	
	//获取分享信息列表
	public static final int GETSHARE_INFORMATION_LIST_SUCCESS = 1056;
	/**
	 * Failure 1055 pairs with success 1056 for the share information list.
	 */
	public static final int GETSHARE_INFORMATION_LIST_FAILED = 1055;
	
	//坐标转换成功
	public static final int GET_GAODE_2_BAIDU_SUCCESS = 1057;
	
	//根据旧密码修改密码
	public static final int MODIFYPASSWORDBYOLDPASSWORD_SUCCESS = 1059;
	/**
	 * Numbering skips 1057 here because that value belongs to the unpaired coordinate-conversion
	 * success code.
	 */
	public static final int MODIFYPASSWORDBYOLDPASSWORD_FAILED = 1058;
	
	//获取常用商铺列表
	public static final int GETCOMMONSHOPLIST_SUCCESS = 1061;
	/**
	 * Last pair ordered failure first; from 1062 on, success again takes the lower value.
	 */
	public static final int GETCOMMONSHOPLIST_FAILED = 1060;
	
	//获取会员列表
	public static final int GETMEMBERLIST_SUCCESS = 1062;
	public static final int GETMEMBERLIST_FAILED = 1063;
	
	//修改会员昵称
	public static final int MODIFYMEMBERNICKNAME_SUCCESS = 1064;
	public static final int MODIFYMEMBERNICKNAME_FAILED = 1065;
	
	//修改会员性别
	public static final int MODIFYMEMBERGENDER_SUCCESS = 1066;
	public static final int MODIFYMEMBERGENDER_FAILED = 1067;
	
	//修改会员生日
	public static final int MODIFYMEMBERBIRTHDAY_SUCCESS = 1068;
	public static final int MODIFYMEMBERBIRTHDAY_FAILED = 1069;
	
	//校验手机号码是否被注册过
	public static final int CHECKMEMBERREGISTER_SUCCESS = 1070;
	/**
	 * Outcome of the phone-number registration check, as success 1070 or failure 1071.
	 */
	public static final int CHECKMEMBERREGISTER_FAILED = 1071;
	
	
	//获取单张卡的转交记录列表
	public static final int GETSINGLECARDSHAREINFOLIST_SUCCESS = 1072;
	/**
	 * Transfer records and giving records for one card are separate requests with separate pairs,
	 * 1072/1073 and 1074/1075.
	 */
	public static final int GETSINGLECARDSHAREINFOLIST_FAILED = 1073;
	// 获取单张卡的赠送记录列表
	public static final int GETSINGLECARDGIVINGINFOLIST_SUCCESS = 1074;
	public static final int GETSINGLECARDGIVINGINFOLIST_FAILED = 1075;
	// 分享卡开卡
	public static final int OPENSHARECARDBYCARDRECORDID_SUCCESS = 1076;
	public static final int OPENSHARECARDBYCARDRECORDID_FAILED = 1077;
	// 分享卡关卡
	public static final int CLOSESHARECARDBYCARDRECORDID_SUCCESS = 1078;
	/**
	 * Opening and closing a share card have separate pairs, so a handler can tell which of the two
	 * actions failed.
	 */
	public static final int CLOSESHARECARDBYCARDRECORDID_FAILED = 1079;
	//获取用户卡列表
	public static final int GETCARDLIST_SUCCESS = 1080;
	public static final int GETCARDLIST_FAILED = 1081;
	
	//分享
	//转发卡
	public static final int SHARECARD_SUCCESS = 1082;
	public static final int SHARECARD_FAILED = 1083;
	//获取单张奖励卡的会员列表列表
	public static final int GETREWARDCARDRECEIVEMEMBERLIST_SUCCESS = 1084;
	/**
	 * Reward-card member lists: 1084/1085 for all receiving members, 1086/1087 for those whose
	 * receipt succeeded.
	 */
	public static final int GETREWARDCARDRECEIVEMEMBERLIST_FAILED = 1085;
	//获取单张奖励卡的获赠成功的会员列表列表
	public static final int GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_SUCCESS = 1086;
	public static final int GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_FAILED = 1087;
	// 获取卡模板的分类数据
	public static final int GETCATEGORYLIST_SUCCESS = 1088;
	public static final int GETCATEGORYLIST_FAILED = 1089;
	// 获取商铺照片列表
    public static final int GETSHOPPICTURELIST_SUCCESS = 1090;
    /**
     * Highest request code in the contiguous 1001 to 1091 range.
     */
    public static final int GETSHOPPICTURELIST_FAILED = 1091;
	
	/**
	 * Kept far above the request range, so these codes cannot collide with a request pair as new
	 * pairs are added.
	 */
	public static final int HAS_NO_NETWORK = 8888;
	public static final int HAS_REGISTER = 8889;
	/**
	 * HAS_REGISTER and NO_REGISTER are two separate codes rather than a SUCCESS/FAILED pair, so a
	 * handler needs a case for each.
	 */
	public static final int NO_REGISTER = 8890;
}
