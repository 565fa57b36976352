/*
 * Data-access object for SearchHistory rows, stored through the XMDBHelper database.
 */
package com.dorderix.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.dorderix.model.SearchHistory;

public class SearchHistoryDB extends AbDBDaoImpl<SearchHistory>{

		/**
		 * Each instance builds its own XMDBHelper from the given context.
		 */
		public SearchHistoryDB(Context context) {
			super(new XMDBHelper(context), SearchHistory.class);
		}
	}
