package com.dorderix.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.dorderix.model.SearchHistory;

public class SearchHistoryDB extends AbDBDaoImpl<SearchHistory>{

		public SearchHistoryDB(Context paramContext) {
			super(new XMDBHelper(paramContext), SearchHistory.class);
		}
	}
