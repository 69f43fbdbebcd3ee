/*
 * Captures finger strokes for handwriting recognition, drawing them as smoothed paths and
 * recording their points in a flat short array of x,y pairs. onTouchEvent feeds each sample to
 * drawPoint for the on-screen path and to addStroke for the buffer. Lifting the finger writes a
 * (-1,0) stroke end, stores the stroke as a PathInfo and fades older strokes. getStroke hands out
 * the buffer with a (-1,-1) end marker and locks touches until clear is called. Strokes can also
 * be saved to and replayed from text files of x,y lines.
 */
package com.velvalia.hwr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.InputState;
import com.velvalia.util.SharePreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HwrHandwriteView extends View {

	private final static String TAG = "HwrHandwriteView";
	/**
	 * Capacity in x,y pairs; mPoints holds twice as many shorts.
	 */
	private final static int MAX_POINT = 2048;

	private Paint mPaint = new Paint();
	private short[] mPoints = null;
	/** 存储标示 */
	private int startflag = 0;
	/** 上个点的x坐标 */
	private int mPrevX;
	/** 上个点的y坐标 */
	private int mPrevY;
	/** 当前点的x坐标 */
	private int mCurX;
	/** 当前点的y坐标 */
	private int mCurY;
	/**
	 * Count of shorts written to mPoints, not pairs; the capacity checks use the pair count
	 * mCurIndex/2.
	 */
	private int mCurIndex;
	public long startTime = 0;
	public Timer timer;
	public TimerTask timerTask;

	/**
	 * Alpha masks for fadePoints, index 0 for the newest stroke; each keeps RGB and sets alpha to
	 * its top byte.
	 */
	private final int[] mFadeColor = { 0xFFFFFFFF, 0xEEFFFFFF, 0xCCFFFFFF,
			0xBBFFFFFF, 0x99FFFFFF, 0x66FFFFFF, 0x44FFFFFF, 0x22FFFFFF,
			0x11FFFFFF, 0x05FFFFFF, 0x00FFFFFF };

	private Path mPath = new Path();
	/**
	 * Dirty region passed to invalidate after each touch event; fadePoints widens it to cover the
	 * re-coloured strokes.
	 */
	private Rect mRect = new Rect();
	/**
	 * Reused in each onDraw to read the clip without allocating.
	 */
	private Rect mRectInDrawMethod = new Rect();
	RectF mRectF = new RectF();

	/**
	 * PathInfo entries for finished strokes, oldest first; emptied only by clear.
	 */
	private List mPathInfo = new ArrayList();

	private Map mPointMap = new HashMap();

	public HwrHandwriteView(Context context) {
		super(context);
		initView();
	}

	public HwrHandwriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HwrHandwriteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * setPen runs first because the paint width and colour set below come from the preference
	 * values it loads.
	 */
	private void initView() {
		Log.i(TAG, "HwrHandwriteView initView");
		setPen();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(mScriptWidth);
		mPaint.setColor(mScriptColor);
		mPoints = new short[MAX_POINT * 2];
		mCurIndex = 0;
		clear();
	}

	/**
	 * A new array is allocated rather than rewinding, so markers from earlier input cannot show up
	 * in the next stroke data.
	 */
	private void resetStroke() {
		mPoints = new short[MAX_POINT * 2];
		mCurIndex = 0;
		Log.i(TAG, "resetStroke mCurIndex:" + mCurIndex);
		startTime = -1;
	}

	/**
	 * 清屏和开始之后
	 */
	public void clear() {

		mPath.reset();
		mPathInfo.clear();
		mRect.setEmpty();
		invalidate();
		resetStroke();
		mEnd = false;
	}

	/**
	 * Rejects points while mCurX or mCurY is negative: ACTION_UP sets mCurX to -1, and a finger
	 * dragged left of or above the view gives negative coordinates. At pair 2046 it writes (-1,0)
	 * instead of the point and refuses every later point, leaving pair 2047 free.
	 */
	private boolean addStroke(short x, short y) {

		startTime = -1;
		if (mCurX >= 0 && mCurY >= 0) {
			if (mCurIndex / 2 < MAX_POINT - 2) {
				mPoints[mCurIndex++] = x;
				mPoints[mCurIndex++] = y;
			} else if (mCurIndex / 2 == MAX_POINT - 2) {
				mPoints[mCurIndex++] = -1;
				mPoints[mCurIndex++] = 0;
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	private void addStrokeEnd() {

		// (-1,0) ends one stroke. The timer started here is stopped again by the next ACTION_DOWN.
		// A full buffer already ends with the (-1,0) that addStroke wrote, and keeps its last pair
		// for the (-1,-1) end of the input.
		if (mCurIndex / 2 < MAX_POINT - 1) {
			mPoints[mCurIndex++] = -1;
			mPoints[mCurIndex++] = 0;
		}
		Log.i(TAG, "addStrokeEnd mCurIndex:" + mCurIndex);
		HwrActivity.getInstance().startUpTimer();
	}

	/**
	 * Appends the (-1,-1) end-of-input pair unless the last pair already is one, so repeated calls
	 * add one marker; it needs at least one pair and a free slot.
	 */
	public void addLastStrokePoint() {
		if (mCurIndex >= 2 && mCurIndex / 2 < MAX_POINT
				&& !(mPoints[mCurIndex - 1] == -1 && mPoints[mCurIndex - 2] == -1)) {
			mPoints[mCurIndex++] = -1;
			mPoints[mCurIndex++] = -1;
		}
	}

	/**
	 * 获得当前点组
	 */
	public short[] getStroke() {

		// Setting mEnd makes onTouchEvent ignore every touch until clear resets it.
		mEnd = true;
		short[] mStroke = null;

		if (mCurIndex <= 0) {
			mStroke = null;
		} else {
			addLastStrokePoint();
			mStroke = new short[mCurIndex];
			System.arraycopy(mPoints, 0, mStroke, 0, mCurIndex);
			// Only the index is reset; old values stay in mPoints and are overwritten by later
			// strokes.
			mCurIndex = 0;
		}
		return mStroke;

	}

	/**
	 * 获得当前
	 */
	public short[] getCurStroke() {

		// Unlike getStroke, this adds no (-1,-1) marker and leaves touch input enabled, but it
		// still empties the buffer by zeroing mCurIndex.
		short[] mStroke = null;
		if (mCurIndex <= 0) {
			Log.i("HwrHandwriteView", "getCurStroke mCurIndex 0");
			mStroke = null;
		} else {
			mStroke = new short[mCurIndex];
			if (mStroke == null) {
				Log.i("HwrHandwriteView", "stroke:null");
			}
			System.arraycopy(mPoints, 0, mStroke, 0, mCurIndex);
			mCurIndex = 0;
		}
		return mStroke;
	}

	public int getCurrIndex() {
		return mCurIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.getClipBounds(mRectInDrawMethod);
		// Reapplied on each draw because mScriptWidth is public and setPen can change it.
		mPaint.setStrokeWidth(mScriptWidth);
		for (int i = 0; i < mPathInfo.size(); i++) {
			PathInfo pInfo = (PathInfo) mPathInfo.get(i);
			if (Rect.intersects(mRectInDrawMethod, pInfo.rect)) {
				mPaint.setColor(pInfo.color);
			}
			canvas.drawPath(pInfo.path, mPaint);
		}
		// The stroke in progress is drawn last, over the finished ones, in the full pen colour.
		mPaint.setColor(mScriptColor);
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * True after getStroke; blocks touch input until clear.
	 */
	private boolean mEnd;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEnd) {
			return false;
		}

		int action = event.getAction();
		// A new touch cancels the timer started by the previous lift and begins a new Path,
		// leaving earlier finished paths in mPathInfo unchanged.
		if (action == MotionEvent.ACTION_DOWN) {
			HwrActivity.getInstance().stopUpTimer();
			mCurX = (int) event.getX();
			mCurY = (int) event.getY();
			mPrevX = mCurX;
			mPrevY = mCurY;
			mPath = new Path();
			mPath.moveTo(mCurX, mCurY);
			// With no recognition session open, the first touch marks the input as composing,
			// sends a key event and starts a session; the same check below covers the other
			// actions.
			if (null == HwrActivity.getInstance().mnSessionId) {
				InputState inputState = BrineRelZHCN.getInstance().inputState;
				inputState.composing = true;
				BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(-268435440));
				HwrActivity.getInstance().startSession();
			}
			addStroke((short) mCurX, (short) mCurY);
			return true;
		}
		if (null == HwrActivity.getInstance().mnSessionId) {
			InputState inputState = BrineRelZHCN.getInstance().inputState;
			inputState.composing = true;
			BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(-268435440));
			HwrActivity.getInstance().startSession();
		}
		// Batched move samples are replayed in order, so the path and buffer keep every
		// intermediate point, not only the latest.
		final int HistorySize = event.getHistorySize();
		for (int i = 0; i < HistorySize; i++) {
			int mTempX = (int) event.getHistoricalX(i);
			int mTempY = (int) event.getHistoricalY(i);
			drawPoint(mCurX, mCurY, mTempX, mTempY);
			mCurX = mTempX;
			mCurY = mTempY;
			addStroke((short) mCurX, (short) mCurY);
		}

		int mTempX = (int) event.getX();
		int mTempY = (int) event.getY();
		drawPoint(mCurX, mCurY, mTempX, mTempY);
		mCurX = mTempX;
		mCurY = mTempY;
		addStroke((short) mCurX, (short) mCurY);
		// The path bounds are grown by the stroke width on each side, so round caps at the edges
		// are repainted.
		if (action == MotionEvent.ACTION_MOVE) {
			mPath.computeBounds(mRectF, true);
			mRect.set((int) mRectF.left - mScriptWidth, (int) mRectF.top
					- mScriptWidth, (int) mRectF.right + mScriptWidth,
					(int) mRectF.bottom + mScriptWidth);
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			addStrokeEnd();
			mPath.computeBounds(mRectF, true);
			mRect.set((int) mRectF.left - mScriptWidth, (int) mRectF.top
					- mScriptWidth, (int) mRectF.right + mScriptWidth,
					(int) mRectF.bottom + mScriptWidth);
			// PathInfo copies mRect, so the union in fadePoints does not alter this stroke's
			// stored bounds.
			PathInfo pInfo = new PathInfo(this, mPath, mRect);
			mPathInfo.add(pInfo);
			fadePoints();
			// mCurX of -1 makes addStroke reject points until the next ACTION_DOWN sets real
			// coordinates.
			mCurX = -1;
			mCurY = 0;
		}
		// After a lift mRect covers all faded strokes, so their new colours get repainted.
		invalidate(mRect);

		return true;
	}

	private void fadePoints() {

		// fade the most recent strokes, at most 10 of them
		int mPathCount = mPathInfo.size();
		int mStartIdx = mPathCount - 1;
		int mEndIdx = mPathCount - 10;

		if (mEndIdx < 0)
			mEndIdx = 0;
		// Covers the newest ten strokes, k from 0 to 9. OR-ing in full alpha before masking makes
		// the result independent of earlier fades: black 0xFF000000 at k=4 becomes 0x99000000.
		// Strokes pushed out of the window keep their last alpha, 0x05.
		for (int i = mStartIdx, k = 0; i >= mEndIdx; i--, k++) {
			PathInfo pInfo = (PathInfo) mPathInfo.get(i);
			pInfo.color |= 0xFF000000;
			pInfo.color &= mFadeColor[k];
			mRect.union(pInfo.rect);
		}
	}

	/**
	 * Smooths with quadratic segments: the previous sample is the control point and the curve ends
	 * midway to the new sample. From (10,10) to (20,30) the segment ends at (15,20), which starts
	 * the next one.
	 */
	private void drawPoint(int srcX, int srcY, int destX, int destY) {
		mPath.moveTo(mPrevX, mPrevY);
		mPath.quadTo(srcX, srcY, (srcX + destX) / 2, (srcY + destY) / 2);
		mPrevX = (srcX + destX) / 2;
		mPrevY = (srcY + destY) / 2;
	}

	/**
	 * Expects one "x,y" per line. Blank lines and lines without exactly two fields are skipped.
	 * Values are cast to short, and a non-numeric field throws NumberFormatException. Reading stops
	 * once the buffer is full, and a file that cannot be read returns false.
	 */
	public boolean loadFile(String fileName) {
		// initView reloads the pen preferences and empties the buffer and the finished paths
		// before the file is read.
		initView();
		File file = new File(fileName);
		String line = "";
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		if (!file.isDirectory()) {
			try {
				inputStream = new FileInputStream(file);
				inputStreamReader = new InputStreamReader(inputStream, "utf-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				line = bufferedReader.readLine();
				// Stops at 4096 shorts, the full buffer; marker pairs in the file are stored like
				// any other pair.
				while (line != null && mCurIndex < mPoints.length) {
					if (line.equalsIgnoreCase("")) {
						line = bufferedReader.readLine();
						continue;
					}
					String[] fields = line.split(",");
					if (fields.length == 2) {
						if (fields[0] != null && fields[1] != null) {
							mPointMap.put(fields[0], fields[1]);
							short x = (short) Integer.parseInt(fields[0]);
							mPoints[mCurIndex++] = x;
							short y = (short) Integer.parseInt(fields[1]);
							mPoints[mCurIndex++] = y;
						} else {
							break;
						}
					}
					line = bufferedReader.readLine(); // 一次读入一行数据
				}
				drawFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
				}
			}

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Walks the loaded pairs, up to mCurIndex. A (-1,0) pair moves the pen to the following pair,
	 * and (-1,-1) is skipped.
	 */
	private void drawFile() {
		// The pen starts at the first pair; an empty load leaves it at (0,0) from the freshly
		// allocated array.
		mCurX = mPoints[0];
		mCurY = mPoints[1];
		mPrevX = mCurX;
		mPrevY = mCurY;
		mPath = new Path();
		mPath.moveTo(mCurX, mCurY);

		short x;
		short y;
		for (int i = 0, len = mCurIndex; i < len; i = i + 2) {
			if (mPoints[i] == -1 && mPoints[i + 1] == 0) {
				mCurX = mPoints[i + 2];
				mCurY = mPoints[i + 3];
				mPrevX = mCurX;
				mPrevY = mCurY;
				mPath.moveTo(mCurX, mCurY);
				continue;
			}
			if (mPoints[i] == -1 && mPoints[i + 1] == -1) {
				continue;
			}
			x = mPoints[i];
			y = mPoints[i + 1];
			drawPoint(mCurX, mCurY, x, y);
			mCurX = x;
			mCurY = y;
		}

	}

	/**
	 * Set only by setPen in this class, from the "pent" preference.
	 */
	public int mPenTime;

	public int mScriptWidth;

	public int mBackgroundColor;

	/**
	 * PathInfo reads this as the starting colour of each finished stroke.
	 */
	public int mScriptColor;

	/**
	 * Writes one CRLF-terminated "x,y" line per pair, markers included, which is the format
	 * loadFile reads. Does nothing unless dirName is a directory, and prints and swallows any
	 * exception.
	 */
	public void writeFile(String dirName) {

		try {
			File file = new File(dirName);
			String fileName = "";
			if (file.isDirectory()) {
				// Uses the first unused name dirName+i+".txt", e.g. "/sdcard/hw/" gives
				// "/sdcard/hw/0.txt". If all 100 exist, "99.txt" is overwritten.
				for (int i = 0; i < 100; i++) {
					fileName = dirName + i + ".txt";
					file = new File(fileName);
					if (!file.exists()) {
						break;
					}
				}

				// Consumes the buffer and locks input exactly as getStroke does. With nothing drawn
				// no file is written.
				short[] data = getStroke();
				if (data == null) {
					return;
				}
				FileWriter writer = new FileWriter(fileName);
				try {
					for (int i = 0; i < data.length; i = i + 2) {

						String x = Integer.toString(data[i]);
						String y = Integer.toString(data[i + 1]);
						writer.write(x + "," + y);
						writer.write("\r\n");
					}
				} finally {
					writer.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts from fixed defaults, then overrides them from preferences, treating a negative read
	 * as unset. "penc" and "pent" are indices into the parameter string arrays (defaults 0 and 4),
	 * whose entries are parsed as decimal integers. "penw" is the width itself. mBackgroundColor
	 * keeps its default.
	 */
	public void setPen() {

		mScriptColor = Color.BLACK;
		mScriptWidth = 12;
		mPenTime = 300;
		mBackgroundColor = 0xffd0eff9;

		int nValue = -1;
		nValue = SharePreferencesUtil.readInt(getContext(), "penc");
		if (nValue < 0) {
			nValue = 0;
		}
		String[] colorParamArray = HWRConst.getParamValues(null, HwrSettingActivity.CONFIG_PEN_COLOR);
		mScriptColor = Integer.parseInt(colorParamArray[nValue]);

		nValue = -1;
		nValue = SharePreferencesUtil.readInt(getContext(), "penw");
		if (nValue < 0) {
			nValue = 12;
		}
		mScriptWidth = nValue;

		nValue = -1;
		nValue = SharePreferencesUtil.readInt(getContext(), "pent");
		if (nValue < 0) {
			nValue = 4;
		}
		String[] timeParamArray = HWRConst.getParamValues(null, HwrSettingActivity.CONFIG_PEN_TIME);
		mPenTime = Integer.parseInt(timeParamArray[nValue]);
	}

}
