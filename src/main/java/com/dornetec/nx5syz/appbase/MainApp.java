/*
 * Application class that stores itself in a static field at start, then sets up the file-directory
 * helper, the database helper, the bundled city database, the image loader and location lookup,
 * and registers the connectivity receiver. Other code reaches these through static accessors,
 * which return null until onCreate has run. It also holds the logged-in user in static state.
 * setLogin only keeps that user in memory. saveLogin also passes it to AccountVo.init and
 * UserService.saveLoginState.
 */
package com.dornetec.nx5syz.appbase;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.baidu.frontia.FrontiaApplication;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.receiver.NetWorkChangeReceiver;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.dornetec.nx5syz.service.baidu.BaiduService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * appliction
 *
 */
public final class MainApp extends FrontiaApplication implements DataKey {
        
    /**
     * 在主线程处理的handler，必须要初始化应用启动的线程中
     */
    public static final Handler HANDLER_MAIN = new Handler();

    private static MainApp instance;
    
    /**
     * Null means not logged in; isLogin only checks this field.
     */
    private static LoginVo loginVo;
    
    private static AppFileDir fileDirHolder; 
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps, so DBHelper.singleInstance and getTempDir find a
        // non-null instance.
        instance = this;       
        fileDirHolder = new AppFileDir(this);
        initDatabaseHelper();
        initCityDB();
        initImageLoader(); 
        initBaiduLocationSDK();
        new BroadcastRegister().registAll();
    }   

    private void initBaiduLocationSDK() {
    	
    	BaiduService.startGetLocation(this);
    }
    
    private void initDatabaseHelper() {
    	DBHelper.prepare(this);    	
    }
    

    /**
     * Two loader threads at low priority, a weak-reference memory cache capped at 1 MB, a 20 MB
     * disc cache, and LIFO order so the newest request is served first.
     */
    private void initImageLoader(){
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(2)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(1 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheSize(20 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }
    
    public static MainApp instance() {
        return instance;
    }

    /**
     * Opens the private preferences file named by Shared_Preferences.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(Shared_Preferences, Context.MODE_PRIVATE);
    }
    
    public static AppFileDir getFileDirHolder() {
        return fileDirHolder;
    }
    



    private class BroadcastRegister {
        void registAll() {
        	// Receives every connectivity-change broadcast for as long as the registration stays
        	// in place.
        	registerReceiver(new NetWorkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
    
    /**
     * 初始化城市数据对象
     */
    private void initCityDB() {
		try {
			final String dbName = "china_city.db";
			String databaseFilename = getBaseContext().getFileStreamPath(dbName).getPath();
			File dbFile = new File(databaseFilename);
			
			// The raw resource is copied only when the file is absent, so this runs on the first
			// launch and later launches reuse the copy.
			if (!dbFile.exists()) {
				InputStream is = getBaseContext().getResources().openRawResource(R.raw.china_city);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer;
				// If allocating 4 KB throws an Error, the copy goes on with a 1 KB buffer.
				try {
					buffer = new byte[4096];
				} catch (Error e) {
					buffer = new byte[1024];
				}
				int count = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			// A failed copy is only printed, and startup goes on; a partly written file would
			// count as present on the next launch.
			e.printStackTrace();
		}
	}
    
    public static File getTempDir() {
    	// Resolved through StorageUtil as the "wsyz" subdirectory of the app's own files.
    	return StorageUtil.getOwnFilesDir(instance, "wsyz");
    }
    
    public static void setLogin(LoginVo vo) {
    	loginVo = vo;
    	
    }
    
    public static LoginVo getLogin() {
    	return loginVo;
    }
    
    public static boolean isLogin() {
    	return loginVo != null;
    }
    
    /**
     * Unlike setLogin, this also hands the user to AccountVo.init and UserService.saveLoginState.
     */
    public static void saveLogin(LoginVo vo) {
    	loginVo = vo;
    	AccountVo.init(instance, loginVo);
    	UserService.saveLoginState(loginVo);
    }
    
}
