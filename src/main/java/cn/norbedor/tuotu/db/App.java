/*
 * Application object holding app-wide state: the logged-in user and its flag, a shared Bitmap, the
 * main testActivity and a lazily built BitmapManager. onCreate sets up the universal image loader
 * before registering the ActivityManager singleton for activity lifecycle callbacks. login and
 * exit are the only methods that change user and isLogin, so the two always change together.
 */
package cn.norbedor.tuotu.db;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.norbedor.bitmap.BitmapDisplayConfig;
import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.ui.testActivity;
import cn.norbedor.tuotu.utils.ActivityManager;
import cn.norbedor.tuotu.utils.DensityUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class App extends Application{

	private testActivity main;
	
	private Bitmap bitmap;
	
	private User user;
	/**
	 * Starts false; only login sets it to true and exit sets it back.
	 */
	private Boolean isLogin = false;
	
	private BitmapManager  bitmapManager;
	private BitmapDisplayConfig config;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLader();
		// Every activity is kept from here on, so exiting can finish them all.
		registerActivityLifecycleCallbacks(ActivityManager.getInstance());
	}
	
	public void setBitmap(Bitmap b){
		bitmap = b;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	/**
	 * 设置mainactivity
	 * @param activity
	 */
	public void setMainActivity(testActivity activity){
		this.main = activity;
	}
	
	public testActivity getActivityGroup(){
		return main;
	}
	/**
	 * 判断是否登陆
	 * @return
	 */
	public boolean isLogin(){
		return isLogin;
	}
	
	/**
	 * 登陆
	 */
	public void  login(User u){
		user =u;
		isLogin = true;
	}
	
	/**
	 * 获得用户信息
	 * @return
	 */
	public User getUserInfo(){
		
		return user;
	}
	
	/**
	 * 退出
	 * 解登操作
	 */
	public void exit(){
		user = null;
		isLogin = false;
	}
	
	/**
	 * 获取应用程序的版本号
	 * @return
	 */
	public String getVersionName(){
		// Stays "1" if the package lookup fails.
		String version="1";
		PackageManager packageManager=getPackageManager();
		try {
			PackageInfo packInfo=packageManager.getPackageInfo(getPackageName(), 0);
			version=packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	//初始化image loader
	public void initImageLader(){
		// Loader threads run two steps below normal priority, images are cached in memory at one
		// size only, disc cache files are named by MD5 hash, and the newest queued task runs
		// first.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
		   .threadPriority(Thread.NORM_PRIORITY - 2)  
		   .denyCacheImageMultipleSizesInMemory()
		   .discCacheFileNameGenerator(new Md5FileNameGenerator())
		   .tasksProcessingOrder(QueueProcessingType.LIFO)           
		   .build();
		ImageLoader.getInstance().init(config);
	}
	
	
	/**
	 * The config is sized to the screen of the first activity passed in; later calls reuse it and
	 * reapply it to the same manager each time.
	 */
	public BitmapManager getBitmapManager(Activity activity){
		if(bitmapManager==null){
			int[] displayWH = DensityUtil.getScreenWH(activity);
			config = new BitmapDisplayConfig(this);
			config.setBitmapMaxWidth(displayWH[0]);
			config.setBitmapMaxHeight(displayWH[1]);
			bitmapManager = new BitmapManager(this);
		}
		bitmapManager.configDefaultDisplayConfig(config);
		
		return bitmapManager;
	}
	
}
