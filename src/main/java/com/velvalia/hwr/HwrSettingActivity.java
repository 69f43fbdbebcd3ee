/*
 * Drives the handwriting settings panel, in which each of nine numbered parameters is kept in
 * shared preferences as a saved position. Each position is shown on a Button or SeekBar, changed
 * through a single-choice dialog or a slider, and written back as a position. onCreate must run
 * first, because it sets the context, the panel view and the capability key that the other methods
 * use to find views and to ask HWRConst for option lists. Pen color, width and time changes are
 * also pushed onto HwrActivity's handwriting view, which is created on demand. After pen changes
 * and when the back button is pressed, getRecogConfig turns the saved positions of the other six
 * parameters into a config string stored under "hwr_recog_config".
 */
package com.velvalia.hwr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.sys.AccountInfo;
import com.velvalia.util.SharePreferencesUtil;
import com.dalvetro.PanelView;
import com.dalvetro.UyghurInputController;

/**
 * 手写引擎参数设置
 */
public class HwrSettingActivity {
	public static final String SETTING_CONFIG_RECOG = "recog_config";
	public static final int SETTING_ACTIVITY_RESULT_CODE = 1;
	private AccountInfo mAccountInfo;
	private static final String TAG = "HwrSettingActivity";
	/**
	 * Shared instance filled in lazily by getInstance; its fields stay null until onCreate is
	 * called on it.
	 */
	public static HwrSettingActivity hwr = null;
	/**
	 * Creates the instance on the first call and returns the same one afterwards, but does not
	 * call onCreate, so view lookups on a fresh instance would dereference a null mHwrView.
	 */
	public static HwrSettingActivity getInstance() {
		if(hwr == null){
			hwr = new HwrSettingActivity();
		}
		return hwr;
	}
	/**
	 * Number of parameter indexes, 0 through 8; getRecogConfig loops over exactly this range.
	 */
	private static final int CONFIGCOUNT = 9;
	/**
	 * These indexes are the common key for getParamByIndex, getParamPane, getParamSpinner and the
	 * HWRConst option and value lookups, so the order must match across all of them.
	 */
	public static final int CONFIG_CAND_NUM = 0;
	public static final int CONFIG_RECOG_RANGE = 1;
	public static final int CONFIG_OPEN_SLANT = 2;
	public static final int CONFIG_DISP_CODE = 3;
	public static final int CONFIG_FULL_HALF = 4;
	public static final int CONFIG_SPLIT_MODE = 5;
	public static final int CONFIG_PEN_COLOR = 6;
	public static final int CONFIG_PEN_WIDE = 7;
	public static final int CONFIG_PEN_TIME = 8;
	
	
	/**
	 * Context for every shared preferences read and write, set only in onCreate.
	 */
	public Context mctx;
	/**
	 * Root of the settings layout, searched by id for every Button, SeekBar and label, and the
	 * source of the dialog window token.
	 */
	public ViewGroup mHwrView;
	public HwrSettingActivity() {
		
	}
	
	/**
	 * 当前使用的能力
	 */
	String capKey = new String();
	
	/**
	 * 根据配置参数的索引获取相应的配置参数key
	 * @param index 索引
	 * @return key
	 */
	final String getParamByIndex(int index) {
		// Returns the preference key for an index, or null after logging when the index is outside
		// 0 to 8; callers pass that null on to the preference helpers unchecked.
		String param = null;
		switch(index) {
		case CONFIG_CAND_NUM:
			param = "candNum";
			break;
		case CONFIG_RECOG_RANGE:
			param = "recogRange";
			break;
		case CONFIG_OPEN_SLANT:
			param = "openSlant";
			break;
		case CONFIG_DISP_CODE:
			param = "dispCode";
			break;
		case CONFIG_FULL_HALF:
			param = "fullHalf";
			break;
		case CONFIG_SPLIT_MODE:
			param = "splitMode";
			break;
		case CONFIG_PEN_COLOR:
			param = "penc";
			break;
		case CONFIG_PEN_WIDE:
			param = "penw";
			break;
		case CONFIG_PEN_TIME:
			param = "pent";
			break;
		default:
			Log.e(TAG, "index out of bounds " +index);
		}
		return param;
	}
	
	/**
	 * 根据配置参数的索引获取相应的布局
	 * @param index 索引
	 * @return Linear布局
	 */
	private LinearLayout getParamPane(int index) {
		// Maps an index to its row layout in the same way getParamByIndex maps it to a key,
		// returning null for an unknown index.
		LinearLayout pane = null;
		switch(index) {
		case  CONFIG_CAND_NUM:
			pane = mHwrView.findViewById(R.id.hwr_setting_cand_num_layout);
			break;
		case  CONFIG_RECOG_RANGE:
			pane = mHwrView.findViewById(R.id.hwr_setting_recog_range_layout);
			break;
		case  CONFIG_OPEN_SLANT:
			pane = mHwrView.findViewById(R.id.hwr_setting_open_slant_layout);
			break;
		case  CONFIG_DISP_CODE:
			pane = mHwrView.findViewById(R.id.hwr_setting_disp_code_layout);
			break;
		case  CONFIG_FULL_HALF:
			pane = mHwrView.findViewById(R.id.hwr_setting_full_half_layout);
			break;
		case  CONFIG_SPLIT_MODE:
			pane = mHwrView.findViewById(R.id.hwr_setting_split_mode_layout);
			break;
		case  CONFIG_PEN_COLOR:
			pane = mHwrView.findViewById(R.id.hwr_setting_pencolor_layout);
			break;
		case  CONFIG_PEN_WIDE:
			pane = mHwrView.findViewById(R.id.hwr_setting_penwide_layout);
			break;
		case  CONFIG_PEN_TIME:
			pane = mHwrView.findViewById(R.id.hwr_setting_pentime_layout);
			break;
		default:
			Log.e(TAG, "index out of bounds " +index);
		}
		return pane;
	}

	/**
	 * 根据指定配置参数获取相应的Button，显示选择项
	 * @param index 参数索引
	 * @return BUtton选择项
	 */
	final Button getParamSpinner(int index) {
		// Only indexes 0 through 6 have a Button; pen width and pen time are SeekBars, so those
		// indexes fall to the default branch and return null.
		Button spinner = null;
		switch(index) {
		case  CONFIG_CAND_NUM:
			spinner = mHwrView.findViewById(R.id.hwr_setting_cand_num_spinner);
			break;
		case  CONFIG_RECOG_RANGE:
			spinner = mHwrView.findViewById(R.id.hwr_setting_recog_range_spinner);
			break;
		case  CONFIG_OPEN_SLANT:
			spinner = mHwrView.findViewById(R.id.hwr_setting_open_slant_spinner);
			break;
		case  CONFIG_DISP_CODE:
			spinner = mHwrView.findViewById(R.id.hwr_setting_disp_code_spinner);
			break;
		case  CONFIG_FULL_HALF:
			spinner = mHwrView.findViewById(R.id.hwr_setting_full_half_spinner);
			break;
		case  CONFIG_SPLIT_MODE:
			spinner = mHwrView.findViewById(R.id.hwr_setting_split_mode_spinner);
			break;
		case  CONFIG_PEN_COLOR:
			spinner = mHwrView.findViewById(R.id.hwr_setting_pencolor);
			break;
		default:
			Log.e(TAG, "index out of bounds " +index);
		}
		return spinner;
	}
	
	/**
	 * 初始化参数选择项
	 */
	private void initParamSelector() {
		
		// 设置参数选项，初始默认选择第一个
		for(int index = 0; index < HWRConst.ALL_CAP_KEY_PARAM.length - 2; index ++) {
			// initSpinner calls setText on the Button it is given, so every index in this range
			// must be one that getParamSpinner maps to a Button, which is 0 through 6.
			initSpinner(index, getParamSpinner(index));
		}
		
		/**
		 * 笔画宽度
		 */
		SeekBar mSeekPenWidth;
		// The pen width slider stores its raw progress as the preference value, not a position in
		// an option list as the Buttons do.
		mSeekPenWidth = mHwrView.findViewById(R.id.hwr_setting_penwide);
		String key = getParamByIndex(CONFIG_PEN_WIDE);

		// 获取保存的设置
		int saveIndex = SharePreferencesUtil.readInt(mctx, key);
		
		// 没有配置过默认为12
		if (saveIndex < 0) {
			// This unset default of 12 matches the one in getRecogConfig, so the slider and the
			// stored value agree once getRecogConfig writes it back.
			saveIndex = 12;
		}
		mSeekPenWidth.setProgress(saveIndex);
		
		TextView penwidetext = mHwrView.findViewById(R.id.hwr_setting_penwidetext);
		String strpenwide = mHwrView.getResources().getString(R.string.hwr_setting_penwide);
		// The label shows the saved value directly in pixels, for example "… : 12px" when nothing
		// was saved.
		penwidetext.setText(strpenwide + " : " + String.valueOf(saveIndex) + "px");
		
		mSeekPenWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				Log.d(TAG,"seekid:"+seekBar.getId()+", progess"+progress);
				// The value list is only used to log here; the applied width comes from progress,
				// not from the list.
				String[] scriptWidthValues = HWRConst.getParamValues(capKey, CONFIG_PEN_WIDE);
				if (scriptWidthValues != null)
				{
					Log.i(TAG, "getParamValues: " +progress);
				}

				// 最小笔画值为1
				if (progress < 1) {
					progress = 1;
				}
				// The handwriting view may not exist yet, so HwrActivity is created and bound to
				// the handwriting panel before its view field is set.
				if (HwrActivity.hwr == null)
				{
					HwrActivity.getInstance().onCreate(BrineRelZHCN.getInstance().getContext(), (ViewGroup) UyghurInputController.getPanelView(PanelView.HandWriting));
				}
				try
				{
					// Any exception from this assignment is swallowed, so the preference write and
					// the label update below still run.
					HwrActivity.getInstance().mHwrHandwriteView.mScriptWidth = progress;
				}
				catch(Exception e)
				{
					
				}
				// 获取配置key
				String key = getParamByIndex(CONFIG_PEN_WIDE);
				// 写入sharepreference
				SharePreferencesUtil.writeInt(mctx, key, progress);
				// Rebuilding the config also writes the saved pen indexes back, so a width that
				// was never set gets stored at this point.
				getRecogConfig();
				
				TextView penwidetext = mHwrView.findViewById(R.id.hwr_setting_penwidetext);
				String strpenwide = mHwrView.getResources().getString(R.string.hwr_setting_penwide);
				penwidetext.setText(strpenwide + " : " + String.valueOf(progress) + "px");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			
		});

		/**
		 * 书写时间
		 */
		SeekBar mSeekPenTime;
		mSeekPenTime = mHwrView.findViewById(R.id.hwr_setting_pentime);
		key = getParamByIndex(CONFIG_PEN_TIME);

		// 获取保存的设置
		saveIndex = SharePreferencesUtil.readInt(mctx, key);
		
		// 没有配置过默认为4
		if (saveIndex < 0) {
			saveIndex = 4;
		}
		mSeekPenTime.setProgress(saveIndex);
		
		TextView pentimetext = mHwrView.findViewById(R.id.hwr_setting_pentimetext);
		String strpentime = mHwrView.getResources().getString(R.string.hwr_setting_pentime);
		// The displayed time is in hundredths of a second; the default 4 gives 10 + 5 * 4 = 30,
		// shown as "0.30" plus the seconds label.
		int pentime = 10 + 5 * saveIndex;
		// Whole seconds, then the remainder in hundredths.
		int seconds = pentime/100;
		int hundredths = pentime%100;
		pentimetext.setText(strpentime + " : " + String.valueOf(seconds) + "." + String.valueOf(hundredths) + mHwrView.getResources().getString(R.string.hwr_setting_second));
		
		mSeekPenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				Log.d(TAG,"seekid:"+seekBar.getId()+", progess"+progress);
				String[] scriptTimeValues = HWRConst.getParamValues(capKey, CONFIG_PEN_TIME);
				if (scriptTimeValues != null)
				{
					Log.i(TAG, "getParamValues: " +progress);
				}
				// A progress of 0 is applied, stored and shown as 1, which is 15 hundredths,
				// although the slider itself stays at 0.
				if (progress < 1) {
					progress = 1;
				}
				if (HwrActivity.hwr == null)
				{
					HwrActivity.getInstance().onCreate(BrineRelZHCN.getInstance().getContext(), (ViewGroup) UyghurInputController.getPanelView(PanelView.HandWriting));
				}
				try
				{
					// The view gets ten times the displayed hundredths; progress 4 gives 30
					// hundredths and so 300.
					HwrActivity.getInstance().mHwrHandwriteView.mPenTime = (10 + 5 * progress) * 10;
				}
				catch(Exception e)
				{
					
				}
				// 获取配置key
				String key = getParamByIndex(CONFIG_PEN_TIME);
				// 写入sharepreference
				SharePreferencesUtil.writeInt(mctx, key, progress);
				getRecogConfig();
				
				TextView pentimetext = mHwrView.findViewById(R.id.hwr_setting_pentimetext);
				String strpentime = mHwrView.getResources().getString(R.string.hwr_setting_pentime);
				int pentime = 10 + 5 * progress;
				int seconds = pentime/100;
				int hundredths = pentime%100;
				pentimetext.setText(strpentime + " : " + String.valueOf(seconds) + "." + String.valueOf(hundredths) + mHwrView.getResources().getString(R.string.hwr_setting_second));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
			
		});
		
	}
	
	/**
	 * 根据指定位置，初始化Button,选择其中一项，并设置Button响应
	 * @param index 参数索引
	 * @param spinner 选择Button
	 */
	private void initSpinner(int index, Button spinner) {
		// The saved preference is a position in this description array, so it must stay within the
		// array's length.
		String[] paramDescriptionValues = HWRConst.getParamDescriptionValues(capKey, index);
		String key = getParamByIndex(index);

		// 获取保存的设置
		int saveIndex = SharePreferencesUtil.readInt(mctx, key);
		
		// 没有配置过默认选择第一个
		if (saveIndex < 0) {
			// 笔画宽度默认选择5
			if (index == CONFIG_PEN_WIDE) {
				saveIndex = 5;
				
				// 书写时间默认选择4
			}else if (index == CONFIG_PEN_TIME) {
				saveIndex = 4;
			}else {
				saveIndex = 0;
			}
		}
		// With no saved value the text is the first description, or position 5 or 4 for the pen
		// indexes, though the loop in initParamSelector only reaches the Button indexes.
		spinner.setText(paramDescriptionValues[saveIndex]);
		
		// Each listener opens the dialog for its own fixed index; the pen width and pen time cases
		// are only reached if a Button is passed for them.
		switch (index) {
		case CONFIG_CAND_NUM:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_CAND_NUM);
				}
			});
			break;
		case CONFIG_RECOG_RANGE:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						showOptionDialog(CONFIG_RECOG_RANGE);
					}
			});
			break;
		case CONFIG_OPEN_SLANT:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_OPEN_SLANT);
				}

			});
			break;
		case CONFIG_DISP_CODE:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_DISP_CODE);
				}
			});
			break;
		case CONFIG_FULL_HALF:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_FULL_HALF);
				}
			});
			break;
		case CONFIG_SPLIT_MODE:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_SPLIT_MODE);
				}
			});
			break;
		case CONFIG_PEN_COLOR:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_PEN_COLOR);
				}
			});
			break;
		case CONFIG_PEN_WIDE:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_PEN_WIDE);
				}
			});
			break;
		case CONFIG_PEN_TIME:
			spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionDialog(CONFIG_PEN_TIME);
				}
			});
			break;
		default:
			Log.e(TAG, "index out of bounds " +index);
		}
	}

	/**
	 * 参数选项对话框
	 * @param index 参数索引
	 */
	final void showOptionDialog(final int index) {
		// The dialog is built on BrineRelZHCN's context, while preferences are read through mctx.
		AlertDialog.Builder dialog = new AlertDialog.Builder(BrineRelZHCN.getContext());
		dialog.setTitle("Setting");

		// 获取相应的配置key
		String key = getParamByIndex(index);
		// 获取用户配置
		int checkedIndex = SharePreferencesUtil.readInt(mctx, key);
		// 对话框默认选项为用户配置选项,没有用户配置的默认选择第一个，宽度选5，时间选4
		if (checkedIndex < 0) {
			// 书写宽度默认选择5
			if (index == CONFIG_PEN_WIDE) {
				checkedIndex = 5;
			}else if (index == CONFIG_PEN_TIME) {
				checkedIndex = 4;
			}else {
				checkedIndex = 0;
			}
		}
		
		// The pre-checked row follows the same unset defaults as initSpinner, so the dialog and
		// the Button text show the same choice.
		dialog.setSingleChoiceItems(HWRConst.getParamDescriptionValues(capKey, index), checkedIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// 更新显示选择项
				String[] paramDescriptionValues = HWRConst.getParamDescriptionValues(capKey, index);
				String key = getParamByIndex(index);
				
				// The Button text, the stored position and the dismissal happen for every
				// parameter; only the three pen parameters go on to change the live view.
				getParamSpinner(index).setText(paramDescriptionValues[which]);
				// 写入sharepreference
				SharePreferencesUtil.writeInt(mctx, key, which);
				dialog.dismiss();
				
				// For pen settings the stored preference is the chosen position, and the actual
				// value is looked up again from the value list by that position.
				if ((index == CONFIG_PEN_COLOR)||(index == CONFIG_PEN_WIDE)||(index == CONFIG_PEN_TIME)) 
				{
					String[] paramValues = HWRConst.getParamValues(capKey, index);
					if (paramValues != null)
					{
						Log.i(TAG, "getParamValues: " +paramValues[which]);
					}
					if (HwrActivity.hwr == null)
					{
						HwrActivity.getInstance().onCreate(BrineRelZHCN.getInstance().getContext(), (ViewGroup) UyghurInputController.getPanelView(PanelView.HandWriting));
					}
					try
					{
						if (index == CONFIG_PEN_COLOR)
						{
							// The value strings are parsed as ints; a parse failure or a null list
							// throws inside the try and leaves the view field as it was.
							HwrActivity.getInstance().mHwrHandwriteView.mScriptColor = Integer.parseInt(paramValues[which]);
						}
						else if (index == CONFIG_PEN_WIDE) 
						{
							HwrActivity.getInstance().mHwrHandwriteView.mScriptWidth = Integer.parseInt(paramValues[which]);
						}
						else
						{
							HwrActivity.getInstance().mHwrHandwriteView.mPenTime = Integer.parseInt(paramValues[which]);
						}
					}
					catch(Exception e)
					{
						
					}
					
					// Called only for pen parameters here; for the other six, the config string is
					// rebuilt when the back button is pressed.
					getRecogConfig();
				}
			}

		}).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The window is given the settings view's token and the attached-dialog type so that it
		// opens over that view's window rather than over an activity.
		Dialog optionDialog = dialog.create();
		Window window = optionDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mHwrView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		// FLAG_ALT_FOCUSABLE_IM keeps the dialog from taking input method focus.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		optionDialog.show();
	}
	
	
	
	/**
	 * Rebuilds the recognition config from the saved indexes and stores it under
	 * "hwr_recog_config". For the pen settings it writes the saved or default index back instead,
	 * so the defaults of 12 and 4 become stored values.
	 */
	public void getRecogConfig() {
		HwrConfig hwrConfig = new HwrConfig();
	
		// Indexes whose value list is null for the current capKey are skipped, so they add no
		// parameter and write nothing back.
		for(int i = 0; i < CONFIGCOUNT; i++ ) {
			String[] paramValues = HWRConst.getParamValues(capKey, i);
			if (paramValues == null)
			{
				continue;
			}
			String key = getParamByIndex(i);
			
			// 获取用户配置
			int configIndex = SharePreferencesUtil.readInt(mctx, key);
			// 用户没有配置的情况
			if(configIndex < 0) {
				// 笔画宽度默认选择12
				if (i == CONFIG_PEN_WIDE) {
					// Default positions here are 12 for width and 4 for time, while initSpinner
					// and showOptionDialog use 5 for width.
					configIndex = 12;
					
					// 书写时间默认选择4
				}else if (i == CONFIG_PEN_TIME) {
					configIndex = 4;
				}else {
					configIndex = 0;
				}
			}
			
			switch(i) {
			case CONFIG_CAND_NUM:
				// The first six indexes add key and value pairs, for example a saved candNum
				// position of 2 adds "candNum" with paramValues[2].
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_RECOG_RANGE:
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_OPEN_SLANT:
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_DISP_CODE:
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_FULL_HALF:
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_SPLIT_MODE:
				hwrConfig.addParam(key, paramValues[configIndex]);
				break;
			case CONFIG_PEN_COLOR:
				// Pen parameters are not part of the recognition config; writing the position back
				// stores the default, for example 0 for pen color when none was saved.
				SharePreferencesUtil.writeInt(mctx, key, configIndex);
				break;
			case CONFIG_PEN_WIDE:
				SharePreferencesUtil.writeInt(mctx, key, configIndex);
				break;
			case CONFIG_PEN_TIME:
				SharePreferencesUtil.writeInt(mctx, key, configIndex);
				break;
			default:
				Log.e(TAG, "index out of bounds " +configIndex);
			}
		}
		// The collected pairs are serialized into one string, which is the value persisted below.
		String writeString = hwrConfig.getStringConfig();
		
		Log.e(TAG,"writeString: " + writeString);
		
		// The serialized string is parsed back into the same HwrConfig, whose result is then
		// dropped; only writeString is stored.
		hwrConfig.parseStringConfig(writeString);
		
		// The key "hwr_recog_config" differs from SETTING_CONFIG_RECOG, so readers of this config
		// must use this literal key.
		SharePreferencesUtil.writeString(mctx, "hwr_recog_config", writeString);
	}
	
	
    public void onCreate(Context mContext, ViewGroup HwrView) {
        mctx = mContext;
        mHwrView = HwrView;
        
        // 获取云账号配置信息
        mAccountInfo = AccountInfo.getInstance();
        // The capability key comes from the loaded account info, so nothing below can be set up
        // until loading succeeds.
        boolean ret = mAccountInfo.loadAccountInfo(mctx);
        if (!ret) {
            // On failure only a toast is shown: capKey stays empty, no selector or back button is
            // wired, and the panel keeps whatever it last displayed.
            Toast.makeText(mctx, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
            
        }else
        {
        	// Assigned before initParamSelector because every option list lookup depends on it.
        	capKey = mAccountInfo.getCapKeyhwr();
        	initParamSelector();
            Button btngoback = mHwrView.findViewById(R.id.btngoback);
            btngoback.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The config is rebuilt before the panel is hidden, so the stored string
					// includes any dialog changes to the first six parameters.
					getRecogConfig();
					BrineRelZHCN.getInstance().inputViewManager.hwrSettingsView.setVisibility(View.GONE);
					UyghurInputController.showPanel(PanelView.Settings);
				}
			});
        }
    }   
}
