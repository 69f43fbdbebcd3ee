/*
 * Sets up and launches a speech recognition dialog over the keyboard through a lazily created
 * single instance. init must run first: it loads the account settings, picks the standard or
 * Uyghur capability key, and builds the recorder dialog with its listeners. startRecording then
 * builds a per-session configuration, choosing cloud or local settings from the key text and an
 * encoding from the CPU count, and shows the dialog attached to the keyboard's window.
 */
package com.dalvetro;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.hcicloudui.recorder.JTAsrRecorderDialog;
import com.velvalia.sys.AccountInfo;
import com.velvalia.sys.HciCloudSysHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class VoiceInputManager {
	
	private static VoiceInputManager mInstance = null;
	
    CandidateListener panelListener = null;
    
	private HciCloudSysHelper sysHelper;
	JTAsrRecorderDialog recorderDialog;
	private AccountInfo accountInfo;
	
	public static VoiceInputManager getInstance() {
		if (mInstance == null) {
			mInstance = new VoiceInputManager();
		}
		return mInstance;
	}

	//利用IO操作，把assets里面保存的文件，以byte形式读入
	private byte[] readAssetBytes(Context context,String assetName)
	{
		// Returns null when the asset cannot be opened or read, and startRecording treats null as
		// a missing grammar file and stops; try-with-resources closes the stream either way.
		byte[] buffer = null;

		try (InputStream is = context.getResources().getAssets().open(assetName)) {
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer, 0, size);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.print(e.getMessage());
			buffer = null;
		}

		return buffer;
	}

	private int getCpuCount()
	{
		int cpuCount = 1;

		try{
			File dir = new File("/sys/devices/system/cpu/");

			// Counts the entries the filter accepts; if listing fails and returns null, the length
			// access throws and the catch falls back to one CPU.
			File[] cpus = dir.listFiles(new CpuFileFilter(this));

			cpuCount = cpus.length;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			cpuCount = 1;
		}

		return cpuCount;
	}
	
	public void startRecording(Context context, UyghurKeyboardView mainView) {
		// AsrConfig用来填写识别会话的配置
		AsrConfig config = new AsrConfig();
		  // Requires init to have run, since accountInfo and recorderDialog are assigned only
		  // there.
		  String configCapkey = accountInfo.getCapKey();
		  if(uyghurMode)
			  configCapkey = accountInfo.getCapKeyUyghur();

		  // 设置capkey
		  config.addParam("capKey", configCapkey);
		  // 设置音频类型
		  config.addParam("audioFormat", "pcm16k16bit");
		  
		  config.addParam("maxSeconds", "60"); 
		  
		  config.addParam("addPunc", "yes");
		  
		  config.addParam("realtime", "no");
		  
		  config.addParam("grammarType", "id");
		  config.addParam("grammarId", "1");
		  // Stays null for cloud keys, so only local sessions pass grammar text to the dialog.
		  String grammarText = null;
		  // 根据capKey 判断本地与云端，更改参数
		  if(configCapkey.contains("cloud")) {
			  
			  // Example: the default key asr.cloud.freetalk contains cloud but not grammar, so
			  // realtime is set to yes.
			  if(configCapkey.contains("grammar")) {
				  // 设置语法类型
			      config.addParam("realtime", "no");
			      config.addParam("grammarType", "id");
			      config.addParam("grammarId", "1");
			  }else{
				  config.addParam("realtime", "yes");
			
			  }
			  
		  }else{ // 本地仅仅支持jsgf的识别
			  
			  // 读取assets文件夹中的语法文件stock_10001.gram
			  byte[] grammarBuf = readAssetBytes(context,"stock_10001.gram");
			  if(grammarBuf == null) {
				  Toast.makeText(context, "assets文件夹的语法文件不存在！", Toast.LENGTH_SHORT).show();
				  return;
			  }
			  // If decoding fails, grammarText stays null and the session still starts with the
			  // jsgf grammar type.
			  try {
				  grammarText = new String(grammarBuf, "utf-8");
			  } catch (UnsupportedEncodingException e1) {
				  e1.printStackTrace();
				  grammarText = null;
			  }
			  // 设置语法类型
			  config.addParam("grammarType", "jsgf");
			  config.addParam("realtime", "yes");
		  }
		  
		  // 根据CPU核数选择编码方式
		  if (getCpuCount() > 1) {
			config.addParam("encode", "speex");
		  } else {
			config.addParam("encode", "alaws");
		  }
		  
		// Gives the dialog the keyboard view's window token and the attached-dialog type so it is
		// shown as a child of that window.
		Window window = recorderDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.token = mainView.getWindowToken();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(layoutParams);

		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		recorderDialog.show(config.getStringConfig(), grammarText);
	}
	
	/**
	 * Set by init and read by startRecording to choose the Uyghur capability key.
	 */
	public boolean uyghurMode;
    public void init(Context context, boolean uyghur) {
    	uyghurMode = uyghur;
        accountInfo = AccountInfo.getInstance();
        boolean loadResult = accountInfo.loadAccountInfo(context);
        if (!loadResult) {
            Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        
        sysHelper = HciCloudSysHelper.getInstance();
        
        sysHelper.init(context);

		String configCapkey = accountInfo.getCapKey();
		if(uyghurMode)
			configCapkey = accountInfo.getCapKeyUyghur();
        
        // 初始化AsrInit, asr初始化参数类
		AsrInitParam initParam = new AsrInitParam();
		
		// 获取app的data文件夹路径
        String PATH = context.getFilesDir().getPath();
        
        // Derives the native library folder from the files folder, e.g. /data/user/0/app/files
        // becomes /data/user/0/app/lib.
        String dataPath = PATH.replace("files", "lib");

		initParam.addParam("initCapKeys", configCapkey);
        
        // 增加获取配置文件路径参数
        initParam.addParam("dataPath", dataPath);
        
        // 设置资源文件标志
        initParam.addParam("fileFlag", "android_so");
        
        recorderDialog = new JTAsrRecorderDialog(context, initParam.getStringConfig(), asrListener);
        recorderDialog.setOnDismissListener(new VoiceDialogDismissListener(this));
        
    }

	/**
	 * Field initializers run at construction, so this listener exists before init passes it to the
	 * dialog even though it is declared after init.
	 */
	private JTAsrRecorderDialog.JTAsrListener asrListener = new SpeechResultListener(this);

	public void setPanelListener(CandidateListener panellistener) {
		panelListener = panellistener;
	}
}
