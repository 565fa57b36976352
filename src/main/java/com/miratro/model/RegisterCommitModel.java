package com.miratro.model;

/** 注册提交返回 */
public class RegisterCommitModel extends ResultModel {
}
