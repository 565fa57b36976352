package com.miratro.model;

/** 找回密码返回 */
public class RetrievePasswordModel extends ResultModel {
}
