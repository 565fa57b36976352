package com.miratro.model;

/** 奖励卡领取会员列表返回 (only the status is read) */
public class GetRewardCardReceiveMemberListModel extends ResultModel {
}
