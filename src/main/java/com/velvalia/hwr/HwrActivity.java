/*
 * Drives the handwriting panel of an input method. It builds a recognition config from the stored
 * "hwr_recog_config" string, adjusted for Uyghur or Chinese mode, and wires the panel's
 * punctuation, space, delete, return and mode buttons to BrineRelZHCN events. It also runs
 * recognition sessions through HciCloudHwr. One shared instance comes from getInstance, and
 * onCreate must run before the other methods because it sets the view, context, helpers and config
 * they read. Pen timing reaches tryHwrRecon by two paths: messages that startUpTimer posts to
 * mHandler, and a java.util.Timer task that resetTimer schedules; tryHwrRecon then hands candidate
 * strings to BrineRelZHCN.
 */
package com.velvalia.hwr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;
import com.velvalia.sys.AccountInfo;
import com.velvalia.sys.HciCloudSysHelper;
import com.velvalia.util.SharePreferencesUtil;
import com.dalvetro.CandidateListener;
import com.dalvetro.SymbolPicker;
import com.dalvetro.UyghurKeyboardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every button handler, timer and handler callback below reads and writes the same instance
 * fields, so mode, session and config state are shared across the whole panel.
 */
public class HwrActivity {

	// 手写识别帮助实例
	HciCloudHwrHelper mHciCloudHwrHelper;
	// 系统帮助实例
	private HciCloudSysHelper mHciCloudSysHelper;
	private AccountInfo mAccountInfo;
	// 配置
	HwrConfig hwrConfig;

	// session标识
	public Session mnSessionId = null;

	/**
	 * tryHwrRecon sets this to null before each attempt and leaves it null when there are no
	 * strokes; startHwr overwrites it with whatever the helper returns.
	 */
	public HwrRecogResult mHwrRecogResult;

	private static final int FILE_MANAGER_OPEN_REQUEST = 2;
	private static final int FILE_MANAGER_SAVE_REQUEST = 3;
	private static final int SETTING_ACTIVITY_REQUEST_CODE = 1;
	public static HwrActivity hwr = null;
	static final String TAG = HwrActivity.class.getSimpleName();
	/** 抬笔检测间隔 */
	private int mUpTime = 1000;
	/** 预识别时间间隔 */
	private int mPenUpTimeout = 50;

	/** 抬起笔超时信息 */
	private static final int TIMEUP_MSG = 1;
	/** 预识别信息 */
	private static final int PRE_RECOG_TIMEUP_MSG = 2;
	public static boolean msym1 = true;
	/** 引号键状态，true时输出左引号 */
	public static boolean leftQuoteNext = true;
	/**
	 * Root of the panel layout, set in onCreate; ChangeMode looks its buttons up through it, so it
	 * must not be called before onCreate.
	 */
	public ViewGroup mHwrView;
	Context mctx;

	/**
	 * myHandler and mHandler are created with the instance, so they bind to the Looper of
	 * whichever thread first calls this method.
	 */
	public static HwrActivity getInstance() {
		if (hwr == null) {
			hwr = new HwrActivity();
			Log.i("ASR", "HwrActivity hwr:");
		}
		return hwr;
	}

	public void ChangeMode(boolean isUyghur) {
		Button switchBtn = mHwrView.findViewById(R.id.hwr_button_switch);
		Button sym1Btn = mHwrView.findViewById(R.id.hwr_button_sym1);
		Button sym2Btn = mHwrView.findViewById(R.id.hwr_button_sym2);
		Button sym3Btn = mHwrView.findViewById(R.id.hwr_button_sym3);
		Button sym4Btn = mHwrView.findViewById(R.id.hwr_button_sym4);
		Button right_line_Btn = mHwrView.findViewById(R.id.hwr_buttonright_sym1);

		if (isUyghur) {
			switchBtn.setBackgroundResource(R.drawable.wswitch2);
			sym1Btn.setBackgroundResource(R.drawable.wsymw1);
			sym2Btn.setBackgroundResource(R.drawable.wsymw2);
			sym3Btn.setBackgroundResource(R.drawable.wsymw3);
			sym4Btn.setBackgroundResource(R.drawable.wsymw4);
		} else {
			switchBtn.setBackgroundResource(R.drawable.wswitch1);
			sym1Btn.setBackgroundResource(R.drawable.wsym1);
			sym2Btn.setBackgroundResource(R.drawable.wsym2);
			sym3Btn.setBackgroundResource(R.drawable.wsym3);
			sym4Btn.setBackgroundResource(R.drawable.wsym4);
		}

		// Restarts the quote button at the left quote after each mode switch.
		HwrActivity.msym1 = true;
		HwrActivity.leftQuoteNext = true;

		// The old recognizer is released before the helper is fetched and initialised again, so
		// recognition restarts under the new config; this needs the helper that onCreate set.
		mHciCloudHwrHelper.release();
		// 获取手写识别实例
		mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
		hwrConfig = new HwrConfig();

		// The adjusted string is only parsed into hwrConfig and never written back, so the stored
		// value stays as the line/overlap button last saved it.
		String strConfig = SharePreferencesUtil.readString(mctx, "hwr_recog_config");
		Log.e(TAG, "strConfig1 = " + strConfig);
		if (isUyghur) {
			if (strConfig != null && strConfig.length() > 0) {
				// A stored "recogRange=gbk,splitMode=line" becomes
				// "recogRange=gbk,splitMode=line,subLang=uyghur"; an existing subLang entry is
				// kept with whatever value it has.
				strConfig = strConfig.indexOf("subLang") == -1 ? strConfig + ",subLang=uyghur" : strConfig;
				strConfig = ReplaceStr(strConfig, "recogRange", "arabic");
				strConfig = DeleteStr(strConfig, "splitMode");
				strConfig = DeleteStr(strConfig, "fullHalf");
				strConfig = DeleteStr(strConfig, "dispCode");
				strConfig = DeleteStr(strConfig, "penw");
				strConfig = DeleteStr(strConfig, "penc");
			} else {
				// With nothing stored, Uyghur mode gets only the Arabic range and the Uyghur
				// sub-language.
				strConfig = "recogRange=arabic,subLang=uyghur";
			}
		} else {
			if (strConfig != null && strConfig.length() > 0) {
				strConfig = DeleteStr(strConfig, "subLang");
				// For "recogRange=arabic,subLang=uyghur", DeleteStr gives "recogRange=arabic,",
				// ReplaceStr appends ",splitMode=overlap", and the next line swaps the range,
				// giving "recogRange=gbk+alnum,,splitMode=overlap".
				strConfig = ReplaceStr(strConfig, "splitMode", "overlap");
				strConfig = ReplaceStr(strConfig, "recogRange", "gbk+alnum");
				boolean lineMode = false;
				if (strConfig != null && strConfig.length() > 0) {
					// This is a plain substring test, so "splitMode=line" sets line mode, and so
					// would "line" appearing in any other key or value.
					if (strConfig.indexOf("line") != -1) {
						lineMode = true;
					}
				}
				if (lineMode == true) {
					// The green character marks the active mode: 行 for line writing, 叠 for
					// overlapped writing.
					right_line_Btn.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
				} else {
					right_line_Btn.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
				}
			} else {
				strConfig = "recogRange=gbk+alnum,splitMode=overlap";
				right_line_Btn.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
			}
		}
		Log.e(TAG, "strConfig = " + strConfig);
		hwrConfig.parseStringConfig(strConfig);

		// 初始化
		int nRet = mHciCloudHwrHelper.init(mctx);
		// A failed init is only logged; hwrConfig still holds the new config.
		if (nRet != 0) {
			Log.e(TAG, "hci init error, error code = " + nRet);
		}
	}

	/**
	 * Removes the first "key=value" entry and the comma after it; for example "a=1,penw=3,b=2"
	 * with "penw" becomes "a=1,b=2".
	 */
	public String DeleteStr(String orgStr, String strKey) {
		String strRet = null;
		StringBuffer strBuf = new StringBuffer(orgStr);
		// The match is on the first occurrence anywhere in the string, including inside a longer
		// key or a value.
		int nIndex = strBuf.indexOf(strKey);
		if (nIndex == -1) {
			// strKey未在配置字符中找到
			strRet = strBuf.toString();
		} else {
			int nIndex2 = strBuf.indexOf(",", nIndex);
			if (nIndex2 == -1) {
				// With no comma after the key, everything to the end is cut, so "a=1,penw=3"
				// becomes "a=1," with the earlier comma kept.
				strBuf.delete(nIndex, strBuf.length());
				strRet = strBuf.toString();
			} else {
				strBuf.delete(nIndex, (nIndex2 + 1));
				strRet = strBuf.toString();
			}
		}
		return strRet;
	}

	/**
	 * Sets a key's value, or appends the pair when the key is missing;
	 * "recogRange=arabic,subLang=uyghur" with recogRange and "gbk+alnum" becomes
	 * "recogRange=gbk+alnum,subLang=uyghur".
	 */
	public String ReplaceStr(String orgStr, String strKey, String strValue) {
		String strRet = null;
		StringBuffer strBuf = new StringBuffer(orgStr);
		int nIndex = strBuf.indexOf(strKey);
		// A missing key is appended after a comma, so an empty input would give ",key=value"; the
		// callers here pass only non-empty strings.
		if (nIndex == -1) {
			// strKey未在配置字符中找到
			strRet = strBuf.append(",").append(strKey).append("=").append(strValue).toString();
		} else {
			// Skips the key and exactly one separator character, so the value must follow the key
			// directly after "=".
			nIndex += strKey.length() + 1;
			int nIndex2 = strBuf.indexOf(",", nIndex);
			if (nIndex2 == -1) {
				strBuf.delete(nIndex, strBuf.length());
				strRet = strBuf.append(strValue).toString();
			} else {
				strBuf.delete(nIndex, nIndex2);
				strBuf.insert(nIndex, strValue);

				strRet = strBuf.toString();
			}
		}
		return strRet;
	}

	private CandidateListener txtOutput = null;

	/**
	 * The listener stored here is passed on to the helper by startHwr.
	 */
	public void SetTextOutput(CandidateListener ed) {
		txtOutput = ed;
	}

	/**
	 * A new TimerTask is built each time because resetTimer schedules it, and one TimerTask cannot
	 * be scheduled twice.
	 */
	public void initializeTimerTask() {
		mHwrHandwriteView.timerTask = new TimerTask() {
			public void run() {
				if ((mHwrHandwriteView.startTime != -1)
						&& (SystemClock.uptimeMillis() - mHwrHandwriteView.startTime >= (mHwrHandwriteView.mPenTime + 100))) {
					mHwrRecogResult = null;
					// Recognition runs on the Timer thread, and only the view reset below is sent
					// to myHandler.
					tryHwrRecon(true);

					try {
						// Posting to myHandler moves the reset onto the thread whose Looper the
						// handler is bound to, instead of the Timer thread.
						myHandler.post(myRunnable);
					} catch (Exception ex) {

					}
				}
			}
		};
	}

	public HwrHandwriteView mHwrHandwriteView;

	final Handler myHandler = new Handler();

	// Create runnable for posting
	final Runnable myRunnable = new Runnable() {
		public void run() {
			resetHwrWriteView();
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			switch (m.what) {

			case TIMEUP_MSG: {
				// Recognition runs before the reset because resetHwrWriteView stops the session
				// and clears the strokes that recognition reads.
				tryHwrRecon(true);
				resetHwrWriteView();
			}

				break;

			case PRE_RECOG_TIMEUP_MSG: {

				// Pre-recognition of the current stroke runs only in Chinese mode; in Uyghur mode
				// only the pen-up message leads to recognition.
				if (!BrineRelZHCN.getInstance().inputViewManager.isUyghurActive())
					tryHwrRecon(false);
			}
				break;
			default:
				super.handleMessage(m);
			}

		}

	};

	/**
	 * Binds the panel view and context, loads the account, builds the mode-specific config,
	 * attaches every button handler and then starts the system and handwriting engines.
	 */
	public void onCreate(Context ctx, ViewGroup v) {
		mHwrView = v;
		mctx = ctx;

		// 加载灵云账号
		mAccountInfo = AccountInfo.getInstance();
		boolean bLoadResult = mAccountInfo.loadAccountInfo(ctx);
		// On a failed load, none of the helpers, the config or the handwrite view are set, and
		// that is what the null check in onDestroy depends on.
		if (!bLoadResult) {
			Toast.makeText(ctx, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("ASR", "HwrActivity onCreate:");
			Button changeButton = mHwrView.findViewById(R.id.hwr_button_switch);
			Button right_del_Btn = mHwrView.findViewById(R.id.hwr_buttonright_del);

			Button right_line_Btn = mHwrView.findViewById(R.id.hwr_buttonright_sym1);
			Button right_fuhao3_Btn = mHwrView.findViewById(R.id.hwr_buttonright_sym3);
			Button right_fuhao4_Btn = mHwrView.findViewById(R.id.hwr_buttonright_sym4);
			Button right_fuhao5_Btn = mHwrView.findViewById(R.id.hwr_buttonright_sym5);

			Button sym1Button = mHwrView.findViewById(R.id.hwr_button_sym1);
			Button sym2Button = mHwrView.findViewById(R.id.hwr_button_sym2);
			Button spaceButton = mHwrView.findViewById(R.id.hwr_button_space);
			Button sym3Button = mHwrView.findViewById(R.id.hwr_button_sym3);
			Button sym4Button = mHwrView.findViewById(R.id.hwr_button_sym4);
			Button returnButton = mHwrView.findViewById(R.id.hwr_button_return);

			// The label always starts with overlapped mode marked, whatever mode is stored.
			right_line_Btn.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));

			mHwrHandwriteView = mHwrView.findViewById(R.id.hwr_strokeview);

			mHciCloudSysHelper = HciCloudSysHelper.getInstance();
			// 获取手写识别实例
			mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
			hwrConfig = new HwrConfig();

			String strConfig = SharePreferencesUtil.readString(ctx, "hwr_recog_config");

			// The config is shaped for whichever mode the input view manager reports when the
			// panel is created.
			if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {

				if (strConfig != null && strConfig.length() > 0) {
					strConfig = strConfig.indexOf("subLang") == -1 ? strConfig + ",subLang=uyghur" : strConfig;
					strConfig = ReplaceStr(strConfig, "recogRange", "arabic");
					strConfig = DeleteStr(strConfig, "splitMode");
					strConfig = DeleteStr(strConfig, "fullHalf");
					strConfig = DeleteStr(strConfig, "dispCode");
					strConfig = DeleteStr(strConfig, "penw");
					strConfig = DeleteStr(strConfig, "penc");
					strConfig = DeleteStr(strConfig, "pent");
				} else {
					strConfig = "recogRange=arabic,subLang=uyghur";
				}

			} else {
				if (strConfig != null && strConfig.length() > 0) {
					strConfig = DeleteStr(strConfig, "subLang");
					strConfig = ReplaceStr(strConfig, "splitMode",
							"overlap");
					strConfig = ReplaceStr(strConfig, "recogRange", "gbk+alnum");

				} else {
					strConfig = "recogRange=gbk+alnum,splitMode=overlap";
				}
			}

			Log.e(TAG, "onCreate strConfig: " + strConfig);
			hwrConfig.parseStringConfig(strConfig);

			Log.i("ASR", "mResetButton setOnClickListener");

			right_del_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The delete key goes through the same event path as typed keys; the composing
					// state is then cleared and the ink and session reset.
					BrineRelZHCN.getInstance().onEvent(
							new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_DEL)));

					Log.i("ASR", "mResetButton");

					BrineRelZHCN.getInstance().inputState.clear();

					resetHwrWriteView();
				}
			});
			// The touch listener comes from SymbolPicker and is shared with other views.
			right_del_Btn.setOnTouchListener(SymbolPicker.resetTouchListener);

			right_line_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Log.i("ASR", "mHwr_buttonright_sym1");

					// Line/overlap switching applies only to Chinese recognition; in Uyghur mode
					// the press does nothing.
					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive())
						return;

					// Calling findViewById on the clicked button returns the button itself when
					// the id matches.
					Button line_Btn = v.findViewById(R.id.hwr_buttonright_sym1);

					mHciCloudHwrHelper.release();
					// 获取手写识别实例
					mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
					hwrConfig = new HwrConfig();

					String strConfig = SharePreferencesUtil.readString(mctx, "hwr_recog_config");
					// With nothing stored, the panel writes in the Chinese config it starts with
					if (strConfig == null || strConfig.length() == 0) {
						strConfig = "recogRange=gbk+alnum,splitMode=overlap";
					}

					// 在行写与叠写之间切换
					boolean lineMode = false;
					// A stored "recogRange=gbk+alnum,splitMode=line" is switched to overlap; any
					// config without "line" is switched to line.
					if (strConfig != null && strConfig.length() > 0 && strConfig.indexOf("line") != -1) {
						lineMode = true;
					}
					if (lineMode) {
						strConfig = ReplaceStr(strConfig, "splitMode", "overlap");
					} else {
						strConfig = ReplaceStr(strConfig, "splitMode", "line");
					}

					// This is the only place the recognition config is written back to
					// preferences, so the chosen mode survives later reads in onCreate and
					// ChangeMode.
					SharePreferencesUtil.writeString(mctx, "hwr_recog_config", strConfig);
					if (!lineMode) {
						line_Btn.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));

					} else {
						line_Btn.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
					}

					hwrConfig.parseStringConfig(strConfig);

					// A failed re-init is only logged, and the label and stored config keep the
					// new mode.
					int nRet = mHciCloudHwrHelper.init(mctx);
					if (nRet != 0) {
						Log.e(TAG, "hci init error, error code = " + nRet);
					}
				}

			});

			right_fuhao3_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						// In Uyghur mode both branches send the same straight double quote, while
						// Chinese mode alternates between left and right curly quotes.
						if (leftQuoteNext) {
							char[] sym = { '"' };
							str = new String(sym);

						} else {
							char[] sym = { '"' };
							str = new String(sym);

						}
					} else {
						if (leftQuoteNext) {
							char[] en2sign = { '“' };
							str = new String(en2sign);

						} else {
							char[] en2sign = { '”' };
							str = new String(en2sign);

						}
					}

					// pendingText is set first; when BrineRelZHCN is composing, it stays set for
					// that code to use, and it is cleared only when the text is sent right here.
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						// Outside composition the character is sent as a text event and then
						// followed by an ENTER key-down event.
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));
						BrineRelZHCN.getInstance().pendingText = null;
					}
					// The quote side flips on every press, in either mode and whether or not the
					// text was sent here.
					leftQuoteNext = !leftQuoteNext;

				}
			});

			right_fuhao4_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						char[] sym = { ':' };
						str = new String(sym);

					} else {
						// Chinese mode uses the full-width colon; the semicolon, comma, full stop
						// and question buttons below follow the same pattern.
						char[] sym = { '：' };
						str = new String(sym);

					}
					BrineRelZHCN.getInstance().pendingText = str;

					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));

						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			right_fuhao5_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						char[] sym = { ';' };
						str = new String(sym);

					} else {
						char[] sym = { '；' };
						str = new String(sym);

					}
					BrineRelZHCN.getInstance().pendingText = str;

					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));

						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			sym1Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						// In Uyghur mode this button sends the Arabic question mark, while in
						// Chinese mode it sends the full-width exclamation mark.
						char[] sym = { '؟' };

						str = new String(sym);

					} else {
						char[] sym = { '！' };
						str = new String(sym);
					}
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));
						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			sym2Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						char[] sym = { '،' };

						str = new String(sym);

					} else {
						char[] sym = { '，' };

						str = new String(sym);

					}
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));

						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			spaceButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Both modes send the same space, and unlike the punctuation buttons no ENTER
					// event follows it.
					String str = " ";
					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {

						str = " ";
					} else {
						str = " ";
					}
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().pendingText = null;

					}

				}
			});

			sym3Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						char[] sym = { '.' };
						str = new String(sym);
					} else {
						char[] sym = { '。' };
						str = new String(sym);
					}
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));

						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			sym4Button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String str = "";

					if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
						// In Uyghur mode this button sends the Arabic semicolon, while in Chinese
						// mode it sends the full-width question mark.
						char[] sym = { '؛' };
						str = new String(sym);

					} else {
						char[] sym = { '？' };
						str = new String(sym);

					}
					BrineRelZHCN.getInstance().pendingText = str;
					if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435450, str.toCharArray()));
						BrineRelZHCN.getInstance().onEvent(
								new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_ENTER)));

						BrineRelZHCN.getInstance().pendingText = null;
					}

				}
			});

			changeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Ink and session are cleared before the mode flips, so strokes written in one
					// script are never recognized under the other.
					resetHwrWriteView();

					boolean toUyghur = !BrineRelZHCN.getInstance().inputViewManager
							.isUyghurActive();
					// The mode is set to 2 for Uyghur and 0 otherwise, the values this class
					// relies on for isUyghurActive to report the new state.
					if (toUyghur)
						BrineRelZHCN.getInstance().inputViewManager
								.setUyghurMode(2);
					else
						BrineRelZHCN.getInstance().inputViewManager
								.setUyghurMode(0);
				}
			});

			returnButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Sends only an ENTER key-down, with no pending text.
					BrineRelZHCN.getInstance().onEvent(
							new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_ENTER)));
				}
			});

			// 初始化
			int nRet = mHciCloudSysHelper.init(ctx);
			// The handwriting engine is initialised only after the system engine reports success,
			// and both failures are only logged.
			if (nRet != 0) {
				Log.e(TAG, "hci init error, error code = " + nRet);
			} else {
				nRet = mHciCloudHwrHelper.init(ctx);
				if (nRet != 0) {
					Log.e(TAG, "hci init error, error code = " + nRet);
				}
			}
		}

	}

	// 销毁时，需要释放引擎
	protected void onDestroy() {
		// Nothing was set up when the account failed to load
		if (mHwrHandwriteView == null) {
			return;
		}
		// The session is stopped and the ink cleared before the engines are released.
		resetHwrWriteView();
		// 释放手写识别引擎
		mHciCloudHwrHelper.release();
		// 释放系统资源
		mHciCloudSysHelper.release();
	}

	/**
	 * Stops the session first, then clears the ink; the pen-up timer task, the TIMEUP message and
	 * the delete and mode buttons all go through this method.
	 */
	public void resetHwrWriteView() {
		// 停止一个session
		stopSession();
		// 清除笔迹
		mHwrHandwriteView.clear();
		Log.i(TAG, "resetHwrWriteView ");
	}

	public void resetTimer() {
		if (mHwrHandwriteView.timer != null) {
			mHwrHandwriteView.timer.cancel();
			mHwrHandwriteView.timer = null;
		}
		// A cancelled Timer cannot schedule again, so a fresh Timer is made, and
		// initializeTimerTask must run before schedule because schedule reads the new timerTask.
		mHwrHandwriteView.timer = new Timer();
		initializeTimerTask();
		mHwrHandwriteView.timer.schedule(mHwrHandwriteView.timerTask, mHwrHandwriteView.mPenTime,
				mHwrHandwriteView.mPenTime);
		// startTime is stamped after scheduling, and the task measures its mPenTime + 100
		// threshold from this moment.
		mHwrHandwriteView.startTime = SystemClock.uptimeMillis();
	}

	public void startHwr(Context ctx, UyghurKeyboardView ui) {
		// Recognizes all strokes in the view with the current config through the helper, and
		// passes along the listener set by SetTextOutput.
		mHwrRecogResult = mHciCloudHwrHelper.startHwr(hwrConfig, mHwrHandwriteView.getStroke(), txtOutput);
	}

	/**
	 * 开始一个session
	 * 
	 * @return 是否成功，true为成功，false为失败
	 */
	public boolean startSession() {
		boolean bFlag = true;
		String sCapKey = "";
		// The mode is read once and decides both the capkey and the extra session parameter.
		boolean isUyghur = BrineRelZHCN.getInstance().inputViewManager
				.isUyghurActive();
		if (isUyghur) {
			// 构建开启session需要的capkey字符串
			sCapKey = "capkey=" + AccountInfo.getInstance().getCapKeyhwrArabic();
		} else {
			// 构建开启session需要的capkey字符串
			sCapKey = "capkey=" + AccountInfo.getInstance().getCapKeyhwr();
		}

		// 如果sessionId不为null，需要先停掉之前的sessionId
		if (mnSessionId != null) {
			// Any earlier session is stopped before a new Session object replaces the reference.
			stopSession();
		}
		mnSessionId = new Session();

		String sParam = sCapKey;
		Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + sParam);
		if (isUyghur) {
			// In Chinese mode this gives "capkey=<hwr key>, realtime=yes"; in Uyghur mode the
			// Arabic key is followed by ", resPrefix=ar".
			sParam += ", resPrefix=ar";
		} else {
			sParam += ", realtime=yes";
		}

		// 开始一个session
		int nRet = HciCloudHwr.hciHwrSessionStart(sParam, mnSessionId);
		// A non-zero return means the session did not start, and the method reports false.
		if (nRet != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + nRet);
			bFlag = false;
		} else if (hwrConfig == null) {
			// With no config, the freshly started session is stopped again because recognition
			// could not run on it.
			HciCloudHwr.hciHwrSessionStop(mnSessionId);
			Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
			bFlag = false;
		}

		return bFlag;
	}

	/**
	 * 启动timer
	 */

	public void startUpTimer() {
		// 先删除预识别timer，停掉其定时
		mHandler.removeMessages(PRE_RECOG_TIMEUP_MSG);
		// Each call drops any pending pre-recognition message and posts a new one 50 ms out, so
		// steady writing keeps pushing it back.
		boolean preTimerSent = mHandler.sendMessageDelayed(mHandler.obtainMessage(PRE_RECOG_TIMEUP_MSG), mPenUpTimeout);

		// sendMessageDelayed returns false when the message could not be queued, and this logs
		// that result.
		Log.i("ASR", "startUpTimer timerPRE:" + preTimerSent);

		// 删除抬笔超时timer，停掉其定时
		mHandler.removeMessages(TIMEUP_MSG);
		// 重新启动一个new抬笔超时timer
		boolean	timerSent = mHandler.sendMessageDelayed(
				mHandler.obtainMessage(TIMEUP_MSG), mHwrHandwriteView.mPenTime);

		// The pen-up message is also restarted on each call, so final recognition runs only once
		// mPenTime passes with no further call.
		Log.i("ASR", "startUpTimer timer:" + timerSent);

	}

	/**
	 * 结束session
	 * 
	 * @return 是否成功，true为成功，false为失败
	 */
	public boolean stopSession() {
		boolean bFlag = true;
		// With no session this returns true and does nothing.
		if (mnSessionId != null) {
			// 结束一个session
			int nRet = HciCloudHwr.hciHwrSessionStop(mnSessionId);
			if (nRet != 0) {
				Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + nRet);
				bFlag = false;
			} else {
				// The reference is cleared only on a successful stop; after a failure it is kept,
				// so the next startSession tries to stop it again.
				mnSessionId = null;
				Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
			}
		}
		return bFlag;
	}

	/**
	 * 停止timer
	 */

	public void stopUpTimer() {
		// 删除抬笔超时timer，停掉其定时
		mHandler.removeMessages(TIMEUP_MSG);

		// 删除预识别timer，停掉其定时
		mHandler.removeMessages(PRE_RECOG_TIMEUP_MSG);
	}

	/**
	 * 试着进行识别
	 * 
	 * @param isFinal
	 *            是否是最终的识别，false为预识别，true为最终识别
	 * @return 是否识别成功，true为成功，false为失败或当前没有笔迹
	 */
	public boolean tryHwrRecon(boolean isFinal) {
		// Final recognition reads every stroke, and pre-recognition reads only the current one; it
		// returns true only when the engine call succeeds.
		boolean bFlag = false;
		short[] strokes = null;
		mHwrRecogResult = null;
		if (isFinal == true) {
			strokes = mHwrHandwriteView.getStroke();
		} else {
			strokes = mHwrHandwriteView.getCurStroke();
		}
		// No strokes means no engine call, and the result stays null.
		if (strokes == null) {
			Log.i(TAG, "tryHwrRecon strokes == null" + isFinal);
		} else {
			mHwrRecogResult = new HwrRecogResult();
			// 识别
			String sRecogConfig = hwrConfig.getStringConfig();

			Log.i("ASR", "sRecogConfig:" + sRecogConfig);
			// Uses the session opened by startSession and the config string from hwrConfig at the
			// moment of the call.
			int nRet = HciCloudHwr.hciHwrRecog(mnSessionId, strokes, sRecogConfig, mHwrRecogResult);
			// After an engine error the session is stopped, but mnSessionId keeps its reference.
			if (nRet != 0) {
				// 停掉sessinId
				HciCloudHwr.hciHwrSessionStop(mnSessionId);

				Log.i(TAG, "HciCloudHwr hciHwrRecog return " + nRet);
			} else {
				// 显示识别字符
				bFlag = true;
				Log.i(TAG, "HciCloudHwr hciHwrRecog Success");

				List<String> candidates = new ArrayList<String>();

				if (mHwrRecogResult != null) {
					ArrayList<HwrRecogResultItem> items = mHwrRecogResult.getResultItemList();

					// Candidates keep the engine's result order.
					for (int i = 0; i < items.size(); i++) {
						candidates.add(items.get(i).getResult());
					}
				}
				// Candidates are replaced on every successful attempt, both preliminary and final.
				BrineRelZHCN.getInstance().setCandidates(candidates, true);
			}
		}
		return bFlag;
	}

}
