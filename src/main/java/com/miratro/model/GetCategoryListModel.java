package com.miratro.model;

/** 分类列表返回 (only the status is read) */
public class GetCategoryListModel extends ResultModel {
}
