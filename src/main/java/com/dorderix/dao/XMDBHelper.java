/*
 * Database helper for the ORM layer that fixes the database file name and schema version, and
 * lists SearchHistory as the only entity class whose table it manages.
 */
package com.dorderix.dao;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.dorderix.model.SearchHistory;

public class XMDBHelper extends AbDBHelper{
	//数据库名称
    private static final String DBNAME = "fencard.db";
    //数据库版本
    private static final int DBVERSION = 1;
    //定义的实体类
    @SuppressWarnings("rawtypes")
	private static final Class[] clazz = { SearchHistory.class};
    
    public XMDBHelper(Context context) {
            // No cursor factory is passed (null), so the default one is used.
            super(context, DBNAME, null, DBVERSION, clazz);
           
    }

}
