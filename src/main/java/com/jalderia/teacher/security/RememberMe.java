/*
 * Keeps the teacher app's saved login details and settings in one private SharedPreferences file
 * named "data", reached through a single instance held by an enum constant. onCreate must run with
 * a Context before any other accessor, because each getter and setter reads the share field, which
 * stays null until then. Each setter writes through an editor, using commit below API level 9 and
 * apply otherwise, and each getter returns a fixed default when its key is absent. Setting the
 * username also clears the device-bound flag. The instance also holds a ListenerContext, so
 * callers can attach listeners and dispatch events through it.
 */
package com.jalderia.teacher.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalderia.teacher.R;
import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Silences lint's API-level warnings for apply(), which each setter reaches only when SDK_INT is 9
 * or higher.
 */
@SuppressLint("NewApi")
public class RememberMe 
{
    private static final String KEY_TEACHER_ID = "key_teacher_id";
    private static final String KEY_TOKEN = "key_token_id";
    private static final String KEY_COURSEID = "key_course_id";
    private static final String KEY_FIRST_READ_MESSAGE_FLAG = "key_first_read_msg_flag";
    private static final String KEY_MSG_CACHE = "key_msg_cache";
    private static final String KEY_DEVINFO_SUMITTED = "devSubmited" ;
    private static final String KEY_DEVINFO_BINDED = "devBinded" ;
    private static final String KEY_PASSWORD = "password" ;
    private static final String KEY_USERNAME = "username" ;
    private static final String KEY_PANNER_OPEN_KEY = "pannerOpenKey";
    private static final String PREF_NAME = "data" ;
    private static final String KEY_AUTO_LOGIN_FLAG = "auto_login_key" ;
    private static final String KEY_BIND_BAIDU_PUSH_SERVICE_KEY = "push_baidu_flag_key" ;
    private static final String KEY_PERPAGE_COUNT = "perpagecount" ;
    private static  String KEY_CODE_LBS_CERTCITY = "lbs_certcity" ;
    private static final String KEY_USER_IS_FIRST_LAUCHER = "firstlaucher" ;
    private static final String KEY_WX_APPID = "wx_appid";
    /**
     * Public, unlike the other keys; it backs setUnRecordIsExpireBuf and isUnRecordIsExpireBuf,
     * whose default is true.
     */
    public static final String KEY_UNRECORED = "key_unrecored";
    private static final String HEAD_PHOTO_PATH_KEY = "head_photo_path_key";
    private static final String FIRSTLOGIN = "firstLogin";
    
    /**
     * studentRole 学生角色id 
     */
    public static final String CURRENTROLEID = "studentRole";
    /**item 星期时间*/
    public static final String  KEY_ITEMDATESTR = "item_datestr";
    
    /**
     * Image-loader options that cache loaded images on disk.
     */
    public static final DisplayImageOptions CACHE_ONDISK_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    
    /**
     * Image-loader options that show the xh_userimg drawable when loading an image fails.
     */
    public static final DisplayImageOptions UserCenteroptions = new DisplayImageOptions.Builder()
    .showImageOnFail(R.drawable.xh_userimg)
    .build();
    
    public static final int PAGENO=0;//默认值 分页查询的参数 0
    public static final int PAGESIZE=999;//默认值 分页查询的参数 999
    public static final Date FIRST_MSG_TIME = new Date(1430451955000L);
    public static final int FLAG_FOR_LISTDATA_NULL=1048577;
    /**网络连接http错误码*/
    public static final int HTTP_RESPONSE_401 = 401;
    
    /**
     * Null until onCreate assigns it; calling any getter or setter before then throws
     * NullPointerException.
     */
    private SharedPreferences  share;
    /**
     * There is a single RememberMe instance, so this is the one listener registry behind
     * addListener, removeListener and dispatchEvent.
     */
    private ListenerContext listenerContext = new ListenerContext();

    /**
     * Only the first call, made while share is still null, opens the file; later calls keep that
     * preferences object whatever Context they pass.
     */
    public static void onCreate(Context context) {
        if(INSTANCE.SINGLETON.instance.share == null) {
            INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }
    
    /**
     * Returns the same object on every call; the JVM builds it when the enum class is first
     * initialized.
     */
    public static RememberMe get(){
        return INSTANCE.SINGLETON.instance;
    }
    
    /**
     * Private so that the enum holder is the only place an instance is created.
     */
    private RememberMe() {
    }

    /**
     * 获取用户名
     * @return
     */
    public String getUsername(){
        return  share.getString(KEY_USERNAME, "");
    }
    
    /**
     * 获取密码
     * @return
     */
    public String getPasswd(){
        return share.getString(KEY_PASSWORD, "");
    }
    
    /**
     * 设置用户名
     * @param username
     */
    public void setUsername(String username){
    	// commit writes synchronously, while apply writes in the background and exists only from
    	// API level 9 on; the same split is repeated in every setter below.
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_USERNAME, username).commit();
    	} else {
    		share.edit().putString(KEY_USERNAME, username).apply();
    	}
         
        // A newly stored username marks the device as no longer bound, so isDevBindedUser returns
        // false until devBindedUser is called again.
        resetDevBindUser();
    }
    
    /**
     * 设置密码
     * @param passwd
     */
    public void setPasswd(String passwd){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_PASSWORD, passwd).commit();
    	} else {
    		share.edit().putString(KEY_PASSWORD, passwd).apply();
    	}
    }
    
    /**
     * 设置 星期时间
     * @param itemdate
     */
    public void setItemDateStr(String itemdate){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_ITEMDATESTR, itemdate).commit();
    	} else {
    		share.edit().putString(KEY_ITEMDATESTR, itemdate).apply();
    	}
    }
    /**
     * 获取 星期时间
     */
    public String getItemDateStr(){
        
        return  share.getString(KEY_ITEMDATESTR, "");
    }
    
    /**
     * 是否记住密码
     * @return
     */
    public boolean isRememberMe(){
        // True if either value is non-blank; for example, username "t01" with an empty password
        // gives true, while both empty or whitespace-only gives false.
        return !StringUtils.isBlank(getUsername()) || !StringUtils.isBlank(getPasswd());
    }
    
    public boolean isFirstLogin(){
        // Returns true until setIsFirstLogin stores a value.
        return share.getBoolean(FIRSTLOGIN, true);
    }
    
    public void setIsFirstLogin(boolean bool) {
		if (Build.VERSION.SDK_INT < 9) {
			share.edit().putBoolean(FIRSTLOGIN, bool).commit();
		} else {
			share.edit().putBoolean(FIRSTLOGIN, bool).apply();
		}
	}
    
    
    /**
     * 清除密碼和用戶名
     */
    public void forget(){
    	// Edits the file only when there is something to remove, and removes only the username and
    	// password; the token, teacher id and flags stay.
    	if(isRememberMe()) {
    		if (Build.VERSION.SDK_INT < 9) {
    			share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
    		} else {
    			share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply();
    		}
    	}
    	
    }
    
     
    /**
     * 第一次启动后的设置
     */
    public void firstLaunched(){
    		if(Build.VERSION.SDK_INT < 9) {
    			share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).commit();
    		} else {
    			share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, true).apply();
    		}
    }
    /**
     * 获取 是否首次启动
     * @return
     */
    public boolean isFirstLaunch(){
        return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER, true);
    }
    
    public boolean isRememerPwd(){
        // Checks only the password, whereas isRememberMe also returns true for a username on its
        // own.
        return StringUtils.isNotBlank(getPasswd());
        
    }
    
    /**
     * 获取是否自动登录
     */
    public boolean isAutoLogin(){
        // Returns false until setIsAutoLogin stores a value.
        return share.getBoolean(KEY_AUTO_LOGIN_FLAG, false);
    }
    /**
     * 是否自动登录的标志
     * @param bool
     */
    public void setIsAutoLogin(boolean bool){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).commit();
    	} else {
    		share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, bool).apply();
    	}
    }
    
    public boolean addListener(Listener listener) {
        // Returns whatever the listener context's attach call reports.
        return listenerContext.attach(listener);
    }

    public boolean removeListener(Listener listener) {
        return listenerContext.detach(listener);
    }
     
    public void dispatchEvent(Event event) {
        // Passes the event to the listeners registered through addListener.
        listenerContext.dispatch(event);
    }
     
    /*获取每页显示数量 暂时默认给个数赋值*/
    public int getPerPageCount() {
        // Returns 5 when no count has been stored; this is separate from the PAGESIZE constant of
        // 999.
        return share.getInt(KEY_PERPAGE_COUNT, 5);
    }
    /**
     * 设置每页显示数量
     * @param count
     */
    public void setPerPageCount(int count ) {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putInt(KEY_PERPAGE_COUNT, count).commit();
    	} else {
    		share.edit().putInt(KEY_PERPAGE_COUNT, count).apply();
    	}
    }
    /**清除记录*/
    public void destroyRecord(){
    	if(Build.VERSION.SDK_INT < 9) {
    		// Removes every key in the file, including credentials, token and flags, so afterwards
    		// each getter returns its default; for example, isFirstLogin becomes true again and
    		// getPerPageCount returns 5.
    		share.edit().clear().commit();
    	} else {
    		share.edit().clear().apply();
    	}
    }
    
    /**设置侧边栏的打开风格
     * 第一种是点开 setting按钮显示隐藏去筛选的侧边栏,建议默认是第一种
     * 第二种是点开 setting按钮 直接去显示全部过滤条件布局的侧边栏
     * true是风格1,false是风格2*/
    public void setPannerOpenStype(boolean style){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).commit();
    	} else {
    		share.edit().putBoolean(KEY_PANNER_OPEN_KEY, style).apply();
    	}
    }
    /**获取侧边栏的打开风格 true为风格1，默认是风格1，false是风格2 */
    public boolean getPannerOpenStyle(){
        
        // With no stored value this returns true, which is style 1.
        return share.getBoolean(KEY_PANNER_OPEN_KEY,true);
        
    }
    /**设置lbs当前的城市参数*/
    public void setLbsCertCityCode(String code){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_CODE_LBS_CERTCITY, code).commit();
    	} else {
    		share.edit().putString(KEY_CODE_LBS_CERTCITY, code).apply();
    	}
    }
    
    public String getHeadPhotoPath(){
    	return share.getString(HEAD_PHOTO_PATH_KEY, "");
    }
    
    public void setHeadPhotoPath(String headPhotoPath){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).commit();
    	} else {
    		share.edit().putString(HEAD_PHOTO_PATH_KEY, headPhotoPath).apply();
    	}
    }

    public String getWeiXinAppId() {
        // Unlike the other string getters this returns null, not "", when no app id is stored, so
        // callers must check for null.
        return share.getString(KEY_WX_APPID, null);
    }

    public void setWeiXinAppId(String appid) {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_WX_APPID, appid).commit();
    	} else {
    		share.edit().putString(KEY_WX_APPID, appid).apply();
    	}
    }

    public String getMessageCache() {
        return share.getString(KEY_MSG_CACHE, "");
    }

    public void setMessageCache(String msgCache) {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_MSG_CACHE, msgCache).commit();
    	} else {
    		share.edit().putString(KEY_MSG_CACHE, msgCache).apply();
    	}
    }

    public boolean isDevInfoNotSubmited() {
        // Inverted read: returns true until devInfoSubmited stores true, and true again after
        // destroyRecord.
        return !share.getBoolean(KEY_DEVINFO_SUMITTED, false);
    }

    public void devInfoSubmited() {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).commit();
    	} else {
    		share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).apply();
    	}
    }

    public boolean isDevBindedUser() {
        // Returns false until devBindedUser runs; setUsername resets it to false.
        return share.getBoolean(KEY_DEVINFO_BINDED, false);
    }

    public void devBindedUser() {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_DEVINFO_BINDED, true).commit();
    	} else {
    		share.edit().putBoolean(KEY_DEVINFO_BINDED, true).apply();
    	}
    }

    /**
     * Called only from setUsername, so that changing the user drops the earlier device binding.
     */
    private void resetDevBindUser() {
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_DEVINFO_BINDED, false).commit();
    	} else {
    		share.edit().putBoolean(KEY_DEVINFO_BINDED, false).apply();
    	}
    }
    /**设置百度账户已经绑定 完成*/
    public void devBindBaiduPush(){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, true).commit();
    	} else {
    		share.edit().putBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, true).apply();
    	}
    }
    /**设备是否已经绑定百度服务器，true是绑定，false是没有绑定*/
    public boolean isDevBindBaiduPush(){
        
        // Returns false until devBindBaiduPush stores true.
        return share.getBoolean(KEY_BIND_BAIDU_PUSH_SERVICE_KEY, false);
    }
    
    public void setUnRecordIsExpireBuf(boolean isExif){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_UNRECORED, isExif).commit();
    	} else {
    		share.edit().putBoolean(KEY_UNRECORED, isExif).apply();
    	}
    }
    /**是否需要检查缓存update_time超时，需要为true，不需要为false*/
    public boolean isUnRecordIsExpireBuf(){
        return share.getBoolean(KEY_UNRECORED, true);
    }
    
    public void setIsFirstReadMsgFlag(boolean isExif){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putBoolean(KEY_FIRST_READ_MESSAGE_FLAG, isExif).commit();
    	} else {
    		share.edit().putBoolean(KEY_FIRST_READ_MESSAGE_FLAG, isExif).apply();
    	}
    }
    
    public boolean isFirstReadMsg(){
        // Returns true until setIsFirstReadMsgFlag stores a value.
        return share.getBoolean(KEY_FIRST_READ_MESSAGE_FLAG, true);
    }
    
    /**
     * 获取课程id 
     * @return
     */
    public String getCourseId(){
        return  share.getString(KEY_COURSEID, "");
    }
    
    /**
     * 设置课程id 
     * @param courseId
     */
    public void setCourseId(String courseId){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_COURSEID, courseId).commit();
    	} else {
    		share.edit().putString(KEY_COURSEID, courseId).apply();
    	}
    }
    
     /**
     * 获取token
     */
    public String getToken(){
        // Returns "" when no token is stored, and again after destroyRecord.
        return  share.getString(KEY_TOKEN, "");
    }
    
     /**
     * 设置token
     */
    public void setToken(String token){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_TOKEN, token).commit();
    	} else {
    		share.edit().putString(KEY_TOKEN, token).apply();
    	}
    }
    
     /**
     * 获取teacherId
     */
    public String getTeacherId(){
        // Returns "" when no teacher id is stored.
        return  share.getString(KEY_TEACHER_ID, "");
    }
    
     /**
     * 设置teacherId
     */
    public void setTeacherId(String teacherId){
    	if(Build.VERSION.SDK_INT < 9) {
    		share.edit().putString(KEY_TEACHER_ID, teacherId).commit();
    	} else {
    		share.edit().putString(KEY_TEACHER_ID, teacherId).apply();
    	}
    }

    /**
     * Enum holder: the JVM builds the single RememberMe once, during class initialization, which
     * also makes that creation thread-safe.
     */
    enum INSTANCE {
        SINGLETON;

        /**
         * Package-private so that onCreate can assign its share field directly.
         */
        RememberMe instance = new RememberMe();
    }

}
