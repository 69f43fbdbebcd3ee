/*
 * Keeps the speech and handwriting service account settings in a map held by a lazily created
 * single instance. loadAccountInfo fills the map with fixed entries and returns true; every getter
 * reads one entry by key and yields null until loading has happened, since the map starts empty.
 */
package com.velvalia.sys;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户的灵云账号信息
 *
 */

public class AccountInfo {

	private static  AccountInfo mInstance = null;
	
	private Map mAccountMap = new HashMap();

	public static AccountInfo getInstance() {

		if(null == mInstance){
			mInstance = new AccountInfo();
		}
		
		return mInstance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private AccountInfo() {
		

	}
	
	/**
	 * 加载账号信息
	 * @param context
	 * @return
	 */
	public boolean loadAccountInfo(Context context){

		// Reloading puts the same keys again, replacing the earlier values rather than adding
		// entries.
		mAccountMap.put("appKey", "YOUR_APP_KEY");       // 你的appkey
		mAccountMap.put("developerKey", "YOUR_DEVELOPER_KEY");
		mAccountMap.put("cloudUrl", "http://api.hcicloud.com:8888");
		mAccountMap.put("capKey", "asr.cloud.freetalk");
		mAccountMap.put("capKeykb", "kb.local.chinese");
		mAccountMap.put("capKeyUyghur", "asr.cloud.freetalk.uyghur");
		mAccountMap.put("capKeyhwr", "hwr.local.freestylus");
		mAccountMap.put("capKeyhwrarabic", "hwr.local.letter.arabic");
		return true;
		
	}
	
	/**
	 * 获取AppKey
	 */
	public String getAppKey(){    	    		
		
		return (String)(this.mAccountMap.get("appKey"));  
	}
	
	/**
	 * 获取DeveloperKey
	 * @return
	 */
	public String getDeveloperKey(){    	    		
		return (String)(this.mAccountMap.get("developerKey"));  
	}
	
	/**
	 * 获取CloudUrl
	 * @return
	 */
	public String getCloudUrl(){    	    		
		return (String)(this.mAccountMap.get("cloudUrl"));  
	}
	
	/**
	 * 获取capKey
	 */
	public String getCapKey(){    	    		
		 return (String)(this.mAccountMap.get("capKey"));   	  
	}
	
	public String getCapKeyKb(){
		// The stored key is capKeykb, spelled as in the map rather than as in the getter name.
		return (String)(this.mAccountMap.get("capKeykb"));
	}

	public String getCapKeyUyghur(){
		return (String)(this.mAccountMap.get("capKeyUyghur"));
	}

	/**
	 * 获取capKey
	 */
	public String getCapKeyhwr(){    	    		
		 return (String)(this.mAccountMap.get("capKeyhwr"));   	  
	}

	public String getCapKeyhwrArabic(){
		return (String)(this.mAccountMap.get("capKeyhwrarabic"));
	}
}
