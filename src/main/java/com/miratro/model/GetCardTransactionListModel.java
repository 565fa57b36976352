package com.miratro.model;

/** 卡交易记录返回 (only the status is read) */
public class GetCardTransactionListModel extends ResultModel {
}
