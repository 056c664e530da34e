/*
 * Keeps one shared ORMLite SQLite helper for the database file named by DataKey.DB, and creates
 * the login, common-parameter and weather tables when that database is first made. prepare builds
 * the shared instance and singleInstance returns it, calling prepare with the application object
 * if it is still missing. The static table helpers wrap that shared instance in a new connection
 * source for each call. close only reaches the superclass when can4Close is true; the field starts
 * false and is never set here.
 */
package com.dornetec.nx5syz.appbase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornetec.nx5syz.vo.comm.BaseCommParamVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public final class DBHelper extends OrmLiteSqliteOpenHelper implements DataKey{

	private static DBHelper instance;
	
	/**
	 * The version is passed to the superclass; raising it leads to onUpgrade, whose body is empty.
	 */
	private static final int version = 1;
	
	private boolean can4Close = false;
	
    private DBHelper(Context context) {
        super(context, DB,null, version);
    }
    
    /**
     * Synchronized, so two first calls cannot both build an instance.
     */
    static synchronized void prepare(Context con) {
    	if(instance == null) {
    		instance = new DBHelper(con);
    	}
    }
    
    /**
     * Relies on MainApp.instance() being non-null, which holds only after MainApp.onCreate has
     * run.
     */
    public static DBHelper singleInstance() {
    	if(instance == null) {
    		prepare(MainApp.instance());
    	}    	
    	return instance;
    }
    
    /**
     * Returns a new helper every time; it is not stored in instance.
     */
    public static DBHelper createInstance(Context con) {
    	return new DBHelper(con);
    }
    
    
    private void createTable(ConnectionSource cs) {
    	// All three tables share one try, so if one creation throws, the tables after it are
    	// skipped and only a log line is left.
    	try {
    		TableUtils.createTable(cs, LoginVo.class);
    		TableUtils.createTable(cs, BaseCommParamVo.CommParamVo.class);
    		TableUtils.createTable(cs, BaseWeatherVo.WeatherVo.class);
    		
    	} catch(SQLException e) {
    		Log.e("------", e.getMessage());
    	}
    }

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		createTable(cs);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion,
			int newVersion) {
		
	}

	@Override
	public void close() {
		if(can4Close) {
			super.close();
		}
	}
	
	/**
	 * Returns -1 if an SQLException is thrown; otherwise returns the value from
	 * createTableIfNotExists.
	 */
	public static int createTableIfNotExists (final Class<?> modelClass) {
		int result = -1;
		try {
			ConnectionSource cs = new AndroidConnectionSource(DBHelper.singleInstance());
			result = TableUtils.createTableIfNotExists(cs, modelClass);
		} catch (final SQLException e) {
		}

		return result;
	}

	/**
	 * An SQLException is swallowed, so the caller cannot tell whether the rows were removed.
	 */
	public static void clearTable(final Class<?> modelClass) {
		try {
			ConnectionSource cs = new AndroidConnectionSource(DBHelper.singleInstance());
			TableUtils.clearTable(cs, modelClass);
		} catch (final SQLException e) {
		}
	}
	
}
