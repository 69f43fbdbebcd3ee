package com.dalvetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;
import com.googlecode.brinerel.legacy.ZH.PinyinTables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class UyghurKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener,
        View.OnTouchListener {
    private static Typeface keyTypeface;
    public static boolean openParenNext = true;
    public static boolean openBracketNext = true;
    public static boolean openBraceNext = true;
    public static int currentLayout = 3;
    public static int savedLayout = 3;
    private static final Paint keyPaint = new Paint();
    private static int hintTextSize = 45;
    private static int labelTextSize = 60;
    private static int latinLabelTextSize = 55;
    private static int bitmapTextSize = 32;
    private static int largeLabelTextSize = 70;
    private static int spaceTextSize = 24;
    private static Bitmap symbolBitmap = null;
    private static Bitmap handwriteBitmap = null;
    private static Bitmap englishBitmap = null;
    private static Bitmap numberBitmap = null;
    private static int bitmapHeight = 64;
    private static int bitmapWidth = 64;
    private static final String[] finalLabels = new String[]{"ai", "ao", "an", "ang", "ei", "er", "en", "eng", "ia", "ie", "in", "ing", "iao", "iu", "ian", "iang", "ua", "ui", "un", "uang", "uai", "uo", "uan", "ou", "ong", "zh", "ch", "sh", "\u2019 "};
    private static final String[] t9Letters = new String[]{"'", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private static final String[] initialLetters = new String[]{"b", "d", "h", "l", "n", "s", "t", "w"};
    private static HashMap latinKeyMap = new HashMap<>();
    private static boolean keyMapsInitialized = false;
    private static final HashMap uyghurQwertyMap = new HashMap<>();
    private static final HashMap uyghur34Map = new HashMap<>();
    private static final HashMap uyghur34bMap = new HashMap<>();
    private static final char[][] uyghurQwertyChars = new char[][]{{'1', '\u0686'}, {'2', '\u06cb'}, {'3', '\u06d0'}, {'4', '\u0631'}, {'5', '\u062a'}, {'6', '\u064a'}, {'7', '\u06c7'}, {'8', '\u06ad'}, {'9', '\u0648'}, {'0', '\u067e'}, {'<', '\u06be'}, {'>', '\u0633'}, {'\u0698', '\u062f'}, {'\u0641', '\u0627'}, {'\u06af', '\u06d5'}, {'\u062e', '\u0649'}, {'\u062c', '\u0642'}, {'\u06c6', '\u0643'}, {'\u0644', '\u0644'}, {'(', '\u0632'}, {')', '\u0634'}, {'\u00b7', '\u063a'}, {'-', '\u06c8'}, {'!', '\u0628'}, {'%', '\u0646'}, {':', '\u0645'}, {'_', '\u0626'}, {' ', '\u061f'}, {' ', '\u060c'}, {' ', '.'}, {' ', '\u061b'}};
    private static final char[][] latinChars = new char[][]{{'1', 'q'}, {'2', 'w'}, {'3', 'e'}, {'4', 'r'}, {'5', 't'}, {'6', 'y'}, {'7', 'u'}, {'8', 'i'}, {'9', 'o'}, {'0', 'p'}, {'@', 'a'}, {'\u00b7', 's'}, {'%', 'd'}, {'&', 'f'}, {'+', 'g'}, {'-', 'h'}, {'*', 'j'}, {'(', 'k'}, {'[', 'l'}, {'~', 'z'}, {'$', 'x'}, {'=', 'c'}, {':', 'v'}, {';', 'b'}, {'/', 'n'}, {'\\', 'm'}, {' ', '!'}, {' ', ','}, {' ', '.'}, {' ', '?'}};
    private static final char[][] uyghur34Chars = new char[][]{{'1', '\u0627'}, {'2', '\u06d5'}, {'3', '\u0628'}, {'4', '\u067e'}, {'5', '\u062a'}, {'6', '\u062c'}, {'7', '\u0686'}, {'8', '\u062e'}, {'<', '\u062f'}, {'>', '\u0631'}, {'+', '\u0632'}, {'-', '\u0698'}, {'=', '\u0633'}, {'*', '\u0634'}, {'9', '\u063a'}, {'0', '\u0641'}, {':', '\u0642'}, {';', '\u0643'}, {'(', '\u06af'}, {'.', '\u0644'}, {'!', '\u0645'}, {'%', '\u0646'}, {'_', '\u06be'}, {'{', '\u0648'}, {'[', '\u06c7'}, {'\\', '\u06c6'}, {'/', '\u06c8'}, {'$', '\u06cb'}, {'\u2026', '\u06d0'}, {'@', '\u0649'}, {'#', '\u064a'}, {'~', '\u06ad'}, {'"', '\u0626'}, {'&', '\u0644'}, {' ', '\u061f'}, {' ', '\u060c'}, {' ', '.'}, {' ', '\u061b'}};
    private static final char[][] uyghur34bChars = new char[][]{{'1', '\u0686'}, {'2', '\u06cb'}, {'3', '\u06d0'}, {'4', '\u0631'}, {'5', '\u062a'}, {'6', '\u064a'}, {'7', '\u06c7'}, {'8', '\u06ad'}, {'<', '\u06be'}, {'>', '\u0633'}, {'+', '\u062f'}, {'-', '\u0627'}, {'=', '\u06d5'}, {'*', '\u0634'}, {'9', '\u0642'}, {'0', '\u0643'}, {':', '\u0632'}, {';', '\u0634'}, {'(', '\u063a'}, {'.', '\u06c8'}, {'!', '\u0628'}, {'%', '\u0646'}, {'_', '\u0645'}, {'{', '\u0648'}, {'[', '\u067e'}, {'\\', '\u0698'}, {'/', '\u0644'}, {'$', '\u0641'}, {'\u2026', '\u06af'}, {'@', '\u0644'}, {'#', '\u0626'}, {'~', '\u062e'}, {'"', '\u062c'}, {'&', '\u06c6'}, {' ', '\u061f'}, {' ', '\u060c'}, {' ', '.'}, {' ', '\u061b'}};
    private static final String[] qwertyKeys = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m", ",", ".", "/", "[", "]"};
    private static final String[] keys34 = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "[", "]", "a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "'", "/", "z", "x", "c", "v", "b", "n", "m", ",", ".", "?", "~", "#", "!", "@"};
    private static final String[] keys34b = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "[", "]", "a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "'", "/", "z", "x", "c", "v", "b", "n", "m", ",", ".", "?", "~", "#", "!", "@"};
    private static final char[] uyghurLetters = new char[]{'\u06cb', '\u06af', '\u0648', '\u062e', '\u0643', '\u0633', '\u062a', '\u0642', '\u0634', '\u067e', '\u06d5', '\u06d0', '\u0627', '\u0649', '\u06c7', '\u064a', '\u0644', '\u0646', '\u0631', '\u0626', '\u0698', '\u060c', '\u06c8', '\u0686', '\u0628', '\u062f', '\u0632', '\u062c', '\u063a', '\u0641', '\u06be', '\u06ad', '\u0645'};
    private static final char[] symbolChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '@', '\u00b7', '%', '&', '+', '-', '*', '(', '[', '~', '$', '=', ':', ';', '/', '\\', ' ', ' ', '?', ')', ']', '_', ';'};
    private static final String[] latinKeys = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m", ",", ".", "/", "[", "]", "'", ";"};
    private static final String[] upperCaseKeys = new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"};
    // UTF-8 encoded label texts, each three bytes long
    private static final byte[] labelBytes = new byte[]{-26, -79, -119, -25, -69, -76, -25, -84, -90, -26, -119, -117, -24, -117, -79, -29, -128, -118, -29, -128, -117, -30, -128, -90, -17, -68, -116};
    private static String modeKeyLeftLabel = "";
    private static String modeKeyRightLabel = "";
    private static String symbolLabel = "";
    private static String handwriteLabel = "";
    private static String englishLabel = "";
    private static String leftGuillemet = "";
    private static String rightGuillemet = "";
    private static String bKeyHint = "";
    private static String lamAlef = null;
    private static String oeLetter = null;
    private static String reservedLabel = null;
    private int previousKeyCode = 0;
    private int pressedKeyCode = 0;
    private boolean keyPressed = false;
    private KeyboardView.OnKeyboardActionListener actionListener = null;
    private View.OnTouchListener touchListener = null;
    public int repeatKeyCode = -1;
    private Keyboard keyboard = null;
    private boolean dirty = true;
    private Bitmap buffer = null;
    private Canvas bufferCanvas = null;
    private Keyboard.Key invalidatedKey = null;
    private final Rect dirtyRect = new Rect();
    private final Rect redrawRect = new Rect();
    private InputLanguage inputLanguage = InputLanguage.CHINESE;
    private Method showKeyMethod = null;
    private Keyboard[] keyboards = null;
    private char[] keyChars = new char[]{' ', ' '};

    public UyghurKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UyghurKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static Bitmap createLabelBitmap(String str) {
        return createLabelBitmap(str, bitmapWidth, bitmapHeight);
    }

    public static Bitmap createLabelBitmap(String str, int width, int height) {
        return createLabelBitmap(str, width, height, false);
    }

    public static Bitmap createLabelBitmap(String str, int width, int height, boolean rounded) {
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-2759703, PorterDuff.Mode.CLEAR);
        if (str.length() <= 1) {
            keyPaint.setTextSize((float) bitmapTextSize);
        } else if (str.length() <= 2) {
            keyPaint.setTextSize((float) ((bitmapTextSize * 2) / 3));
        } else if (str.length() <= 7) {
            keyPaint.setTextSize((float) (bitmapTextSize / 2));
        } else {
            keyPaint.setTextSize((float) (bitmapTextSize / 3));
        }
        Paint.FontMetrics fontMetrics = keyPaint.getFontMetrics();
        float ascent = Math.abs(fontMetrics.ascent);
        float descent = Math.abs(fontMetrics.descent);
        float textHeight = ascent + descent;
        if (rounded) {
            RectF rectF = new RectF(2.0f, 2.0f, (float) width, (float) height);
            keyPaint.setColor(-1248775);
            canvas.drawRoundRect(rectF, 10.0f, 10.0f, keyPaint);
        }
        keyPaint.setColor(Color.BLACK);
        keyPaint.setTypeface(keyTypeface);
        keyPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, 0, str.length(), centerX, centerY + textHeight / 4.0f, keyPaint);
        return bitmap;
    }

    public static void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    private void drawKeyboard(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width != 0 && height != 0) {
            if (this.buffer == null || width != this.buffer.getWidth() || height != this.buffer.getHeight()) {
                if (this.buffer != null) {
                    this.buffer.recycle();
                }
                this.buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (this.bufferCanvas != null) {
                    this.bufferCanvas.setBitmap(this.buffer);
                } else {
                    this.bufferCanvas = new Canvas(this.buffer);
                }
            }
            this.bufferCanvas.drawColor(-5197387, PorterDuff.Mode.CLEAR);
            boolean isShifted = this.keyboard.isShifted();
            for (Keyboard.Key key : this.keyboard.getKeys()) {
                drawKey(key, this.keyboard, this.bufferCanvas, keyPaint, isShifted);
            }
            this.invalidatedKey = null;
            this.redrawRect.setEmpty();
        }
    }

    private static void drawIcon(Canvas canvas, Drawable drawable, int left, int top, int width, int height) {
        canvas.translate((float) left, (float) top);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.translate((float) (-left), (float) (-top));
    }

    private void drawKey(Keyboard.Key key, Keyboard keyboard, Canvas canvas, Paint paint, boolean shifted) {
        int keyLeft = key.x + getPaddingLeft();
        int keyTop = key.y + getPaddingTop();
        canvas.translate(keyLeft, keyTop);
        int keyWidth = key.width - 4;
        int keyHeight = key.height - 4;
        float halfWidth = keyWidth * 0.5f;
        float halfHeight = keyHeight * 0.5f;
        if (-114 == key.codes[0] || -101 == key.codes[0] || -100 == key.codes[0] || Keyboard.KEYCODE_SHIFT == key.codes[0]) {
            paint.setColor(-8872249);
        } else if (4 == currentLayout) {
            if (key.codes[0] == 'a' || key.codes[0] == 'e' || key.codes[0] == 'i' || key.codes[0] == 'o' || key.codes[0] == 'u' || key.codes[0] == 'v') {
                paint.setColor(-3158316);
            } else if (key.codes[0] <= 'a' || key.codes[0] > 'z') {
                if (key.codes[0] < 'I' || key.codes[0] > 'L') {
                    if (key.codes[0] < '0' || key.codes[0] > 'H') {
                        paint.setColor(-1248775);
                    } else {
                        paint.setColor(-3158316);
                    }
                } else {
                    paint.setColor(-2822932);
                }
            } else {
                paint.setColor(-2822932);
            }
        } else {
            paint.setColor(-1248775);
        }
        int textColor;
        if (this.keyPressed && this.pressedKeyCode == key.codes[0]) {
            this.keyPressed = false;
            paint.setColor(Color.BLUE);
            textColor = Color.WHITE;
        } else {
            textColor = Color.BLACK;
        }
        canvas.drawRoundRect(new RectF(2.0f, 2.0f, (float) keyWidth, (float) keyHeight), 10.0f, 10.0f, paint);
        RectF topArea = new RectF(2.0f, 12.0f, keyWidth, keyHeight / 3);
        RectF bottomArea = new RectF(2.0f, keyHeight / 3 + 2 + 5, keyWidth, keyHeight - 10);
        Drawable icon = key.icon;
        if (-114 == key.codes[0]) {
            paint.setTextSize((float) labelTextSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float ascent = Math.abs(fontMetrics.ascent);
            float textHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
            paint.setColor(Color.GREEN);
            // the half of the mode key that matches the current language is drawn in green
            int rightColor;
            if (7 != currentLayout && 6 != currentLayout) {
                if (InputLanguage.CHINESE == this.inputLanguage) {
                    rightColor = textColor;
                    textColor = Color.GREEN;
                } else if (InputLanguage.UYGHUR == this.inputLanguage) {
                    rightColor = Color.GREEN;
                } else {
                    rightColor = textColor;
                }
            } else {
                rightColor = textColor;
            }
            paint.setColor(textColor);
            canvas.drawText(modeKeyLeftLabel, 0, modeKeyLeftLabel.length(), halfWidth / 2.0f, (halfHeight - (textHeight / 2.0f)) + ascent, paint);
            paint.setColor(rightColor);
            canvas.drawText(modeKeyRightLabel, 0, modeKeyRightLabel.length(), halfWidth * 1.5f, (halfHeight - (textHeight / 2.0f)) + ascent, paint);
        } else if (key.label != null) {
            String mainLabel = getMainLabel(key.label.toString());
            String hintLabel = getHintLabel(key.label.toString());
            if (InputLanguage.UYGHUR != this.inputLanguage) {
                if (hintLabel.equalsIgnoreCase("(")) {
                    hintLabel = "()";
                } else if (hintLabel.equalsIgnoreCase("[")) {
                    hintLabel = "[]";
                }
            } else if (currentLayout == 1) {
                if (hintLabel.equalsIgnoreCase("(")) {
                    hintLabel = "()";
                } else if (hintLabel.equalsIgnoreCase("[")) {
                    hintLabel = "[]";
                } else if (hintLabel.equalsIgnoreCase("{")) {
                    hintLabel = "{}";
                }
            } else if (currentLayout == 2) {
                if (hintLabel.equalsIgnoreCase("(")) {
                    hintLabel = "()";
                } else if (hintLabel.equalsIgnoreCase("[")) {
                    hintLabel = "[]";
                } else if (hintLabel.equalsIgnoreCase("{")) {
                    hintLabel = "{}";
                }
            }
            if (4 == currentLayout) {
                // highlight keys that complete a syllable with the previously typed initial
                char lastCode = BrineRelZHCN.getInstance().inputViewManager.lastInputChar;
                if (lastCode != '\u0000' && PinyinTables.isInitial(charToLabel(lastCode))
                        && PinyinTables.isSyllable(new StringBuilder(String.valueOf(charToLabel(lastCode)))
                        .append(charToLabel((char) key.codes[0])).toString())) {
                    textColor = -65324;
                }
            }
            paint.setTypeface(keyTypeface);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(textColor);
            paint.setTextSize((float) hintTextSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            Rect hintBounds = new Rect(0, 0, 0, 0);
            if (hintLabel != null && hintLabel.length() > 0) {
                try {
                    paint.getTextBounds(hintLabel, 0, 1, hintBounds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int hintY = (int) (topArea.top + (topArea.bottom - topArea.top - fontMetrics.bottom + fontMetrics.top) / 2.0f
                    - fontMetrics.top);
            if (InputLanguage.CHINESE != this.inputLanguage && InputLanguage.ENGLISH != this.inputLanguage) {
                if (hintBounds.centerY() >= 0) {
                    hintY -= 6;
                    canvas.drawText(hintLabel, topArea.centerX(), (float) hintY, paint);
                } else if (hintBounds.centerY() > -3) {
                    hintY -= 4;
                    canvas.drawText(hintLabel, topArea.centerX(), (float) hintY, paint);
                } else if (hintBounds.centerY() > -6) {
                    hintY--;
                    canvas.drawText(hintLabel, topArea.centerX(), (float) hintY, paint);
                } else {
                    canvas.drawText(hintLabel, topArea.centerX(), (float) hintY, paint);
                }
                if (7 == currentLayout) {
                    paint.setTextSize((float) largeLabelTextSize);
                } else {
                    paint.setTextSize((float) labelTextSize);
                }
            } else {
                canvas.drawText(hintLabel, topArea.centerX(), (float) hintY, paint);
                if (4 == currentLayout && latinLabelTextSize != 55) {
                    paint.setTextSize((float) (latinLabelTextSize - 15));
                } else {
                    paint.setTextSize((float) latinLabelTextSize);
                }
            }
            paint.setColor(textColor);
            Paint.FontMetrics mainMetrics = paint.getFontMetrics();
            Rect mainBounds = new Rect();
            try {
                paint.getTextBounds(mainLabel, 0, 1, mainBounds);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            int mainY = (int) (bottomArea.top + (bottomArea.bottom - bottomArea.top - mainMetrics.bottom + mainMetrics.top) / 2.0f
                    - mainMetrics.top) + 4;
            if (4 == currentLayout) {
                int centeredY = (int) (topArea.top + (bottomArea.bottom - topArea.top - mainMetrics.bottom + mainMetrics.top) / 2.0f
                        - mainMetrics.top) + largeLabelTextSize / 5;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) centeredY, paint);
                canvas.translate(-keyLeft, -keyTop);
                return;
            }
            if (InputLanguage.CHINESE == this.inputLanguage || InputLanguage.ENGLISH == this.inputLanguage) {
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) mainY, paint);
                canvas.translate(-keyLeft, -keyTop);
                return;
            }
            if (7 == currentLayout) {
                int centeredY = (int) (topArea.top + (bottomArea.bottom - topArea.top - mainMetrics.bottom + mainMetrics.top) / 2.0f
                        - mainMetrics.top) + largeLabelTextSize / 5;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) centeredY, paint);
                canvas.translate(-keyLeft, -keyTop);
                return;
            }
            if (6 == currentLayout) {
                int centeredY = (int) (topArea.top + (bottomArea.bottom - topArea.top - mainMetrics.bottom + mainMetrics.top) / 2.0f
                        - mainMetrics.top) + largeLabelTextSize / 5;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) centeredY, paint);
                canvas.translate(-keyLeft, -keyTop);
                return;
            }
            // Uyghur glyphs sit at different heights, so shift the baseline by their bounds
            int adjustedY = mainY - 6;
            if (mainBounds.centerY() <= -20) {
                adjustedY += 10;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else if (mainBounds.centerY() <= -15) {
                adjustedY += 8;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else if (mainBounds.centerY() <= 0) {
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else if (mainBounds.centerY() <= 2) {
                adjustedY -= 6;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else if (mainBounds.centerY() <= 5) {
                adjustedY -= 12;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else if (mainBounds.centerY() <= 15) {
                adjustedY -= 30;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            } else {
                adjustedY -= 34;
                canvas.drawText(mainLabel, bottomArea.centerX(), (float) adjustedY, paint);
            }
        }
        if (icon != null && -114 != key.codes[0]) {
            int intrinsicWidth = icon.getIntrinsicWidth();
            int intrinsicHeight = icon.getIntrinsicHeight();
            int iconTop = (keyHeight - intrinsicHeight) / 2;
            drawIcon(canvas, icon, (keyWidth - intrinsicWidth) / 2, iconTop, intrinsicWidth, intrinsicHeight);
            if (32 == key.codes[0] && 7 != currentLayout) {
                String spaceLabel = BrineRelZHCN.getContext().getString(R.string.brinerel_chinese);
                paint.setTextSize((float) spaceTextSize);
                paint.setTypeface(keyTypeface);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(-8355712);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float top = Math.abs(fontMetrics.top);
                float textHeight = Math.abs(fontMetrics.bottom) + top;
                canvas.drawText(spaceLabel, 0, spaceLabel.length(), keyWidth / 2.0f, (keyHeight - textHeight) / 2.0f, paint);
            }
        }
        canvas.translate(-keyLeft, -keyTop);
    }

    private char[] getKeyChars(String key) {
        if (InputLanguage.UYGHUR != this.inputLanguage) {
            return (char[]) latinKeyMap.get(key);
        }
        if (currentLayout == 0) {
            return (char[]) uyghurQwertyMap.get(key);
        }
        if (1 == currentLayout) {
            return (char[]) uyghur34Map.get(key);
        }
        if (2 == currentLayout) {
            return (char[]) uyghur34bMap.get(key);
        }
        return (char[]) latinKeyMap.get(key);
    }

    public static boolean isUyghurLetter(char c) {
        return '\u0626' <= c && '\u06d5' >= c;
    }

    // returns {main label char, hint label char} for a key label, reusing one buffer
    private char[] resolveKeyChars(String str) {
        char[] source = getKeyChars(str);
        char[] labelChars = null;
        if (source != null && 7 != currentLayout && 6 != currentLayout) {
            labelChars = this.keyChars;
            labelChars[0] = this.keyboard.isShifted() ? Character.toUpperCase(source[0]) : source[0];
            labelChars[1] = ' ';
            if (InputLanguage.UYGHUR == this.inputLanguage) {
                if (1 != currentLayout || !isUyghurLetter(source[1])) {
                    labelChars[1] = source[1];
                }
                labelChars[0] = source[2];
            } else if (InputLanguage.NUMBER != this.inputLanguage) {
                if (InputLanguage.CHINESE == this.inputLanguage) {
                    if (labelChars[0] == '!') {
                        labelChars[0] = '\uff01';
                    } else if (labelChars[0] == ',') {
                        labelChars[0] = '\uff0c';
                    } else if (labelChars[0] == '.') {
                        labelChars[0] = '\u3002';
                    } else if (labelChars[0] == '?') {
                        labelChars[0] = '\uff1f';
                    } else {
                        labelChars[1] = source[1];
                    }
                } else if (InputLanguage.ENGLISH == this.inputLanguage) {
                    if (labelChars[0] == '!') {
                        labelChars[0] = '!';
                    } else if (labelChars[0] == ',') {
                        labelChars[0] = ',';
                    } else if (labelChars[0] == '.') {
                        labelChars[0] = '.';
                    } else if (labelChars[0] == '?') {
                        labelChars[0] = '?';
                    } else {
                        labelChars[1] = source[1];
                    }
                } else {
                    labelChars[1] = source[2];
                }
            }
        }
        return labelChars;
    }

    private String getHintLabel(String str) {
        if (4 == currentLayout) {
            if (str.compareToIgnoreCase("ong") == 0) {
                str = "iong";
            } else if (str.compareToIgnoreCase("ua") == 0) {
                str = "ue";
            } else {
                str = " ";
            }
        } else if (5 == currentLayout) {
            if (str.charAt(0) < '1' || str.charAt(0) > '9') {
                str = " ";
            }
        } else {
            char[] chars = resolveKeyChars(str);
            String hint = chars != null ? "" + chars[1] : "";
            if (InputLanguage.UYGHUR == this.inputLanguage) {
                if (currentLayout == 0) {
                    if (str.equals("a")) {
                        hint = leftGuillemet;
                    } else if (str.equals("s")) {
                        hint = rightGuillemet;
                    } else if (str.equals("l")) {
                        hint = lamAlef;
                    }
                } else if (1 == currentLayout) {
                    if (str.equals("o")) {
                        hint = leftGuillemet;
                    } else if (str.equals("p")) {
                        hint = rightGuillemet;
                    } else if (str.equals("b")) {
                        hint = bKeyHint;
                    }
                } else if (2 == currentLayout) {
                    if (str.equals("o")) {
                        hint = leftGuillemet;
                    } else if (str.equals("p")) {
                        hint = rightGuillemet;
                    } else if (str.equals("b")) {
                        hint = bKeyHint;
                    }
                }
            }
            str = hint;
        }
        return str;
    }

    private void invokeShowKey(int keyIndex) {
        if (this.showKeyMethod != null) {
            try {
                this.showKeyMethod.invoke(this, new Integer(keyIndex));
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NullPointerException | ExceptionInInitializerError e) {
            }
        }
    }

    private String getMainLabel(String str) {
        if (4 != currentLayout) {
            if (5 == currentLayout) {
                if (str.charAt(0) >= '1' && str.charAt(0) <= '9') {
                    str = t9Letters[str.charAt(0) - 49];
                }
            } else {
                char[] chars = resolveKeyChars(str);
                String label;
                if (chars != null) {
                    label = "" + chars[0];
                    if (InputLanguage.UYGHUR == this.inputLanguage && currentLayout != 0) {
                        if (1 == currentLayout) {
                            if (str.equals("?")) {
                                label = lamAlef;
                            }
                        } else if (2 == currentLayout && str.equals("n")) {
                            label = lamAlef;
                        }
                    }
                } else {
                    label = str;
                }
                str = label;
            }
        }
        return str;
    }

    private void init() {
        setPreviewEnabled(false);
        try {
            this.showKeyMethod = getClass().getSuperclass().getDeclaredMethod("showKey", new Class[]{Integer.class});
        } catch (NoSuchMethodException | NullPointerException | SecurityException e) {
        }
        if (latinKeyMap.isEmpty()) {
            initKeyMaps();
        }
        keyTypeface = Typeface.createFromAsset(BrineRelZHCN.getContext().getResources().getAssets(), "ALKATIP_Basma.ttf");
        if (keyTypeface == null) {
            keyTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        keyPaint.setTypeface(keyTypeface);
        keyPaint.setAntiAlias(true);
        keyPaint.setTextAlign(Paint.Align.CENTER);
        keyPaint.setAlpha(255);
        try {
            modeKeyLeftLabel = new String(labelBytes, 0, 3);
            modeKeyRightLabel = new String(labelBytes, 3, 3);
            symbolLabel = new String(labelBytes, 6, 3);
            handwriteLabel = new String(labelBytes, 9, 3);
            englishLabel = new String(labelBytes, 12, 3);
            char[] leftChars = new char[]{'\u00ab'};
            char[] rightChars = new char[]{'\u00bb'};
            leftGuillemet = new String(leftChars);
            rightGuillemet = new String(rightChars);
            bKeyHint = new String(labelBytes, 21, 3);
            if (lamAlef == null) {
                lamAlef = new String(new char[]{'\u0644', '\u0627'});
            }
            if (oeLetter == null) {
                char[] oeChars = new char[]{'\u06c6'};
                oeLetter = new String(oeChars);
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        }
        WindowManager wm = (WindowManager) BrineRelZHCN.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            Log.i("ARS", "widthPixels:" + outMetrics.widthPixels + "--" + outMetrics.heightPixels);
            if (outMetrics.widthPixels > 2000 || outMetrics.heightPixels > 2000) {
                hintTextSize = 56;
                labelTextSize = 100;
                latinLabelTextSize = 110;
                bitmapTextSize = 32;
                largeLabelTextSize = 120;
                spaceTextSize = 36;
            }
        }
        initKeyboards();
    }

    private void initKeyboards() {
        if (this.keyboards == null) {
            this.keyboards = new Keyboard[9];
            this.keyboards[0] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_qwerty_27);
            this.keyboards[1] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_qwerty_34);
            this.keyboards[2] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_qwerty_34b);
            this.keyboards[3] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_qwerty_27);
            this.keyboards[4] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_bpmf);
            this.keyboards[5] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_t9);
            this.keyboards[6] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.default_cn_half_symbols);
            this.keyboards[7] = new Keyboard(BrineRelZHCN.getInstance(), R.xml.uyghur_12key_half_num);
        }
        this.dirty = true;
        this.redrawRect.set(0, 0, getWidth(), getHeight());
        invalidateAllKeys();
    }

    // each entry maps a key label to {label char, hint char, main char}
    private static void initKeyMaps() {
        if (latinKeyMap.isEmpty()) {
            keyMapsInitialized = true;
            int i;
            for (i = 0; i < latinKeys.length; i++) {
                if (i < latinChars.length) {
                    latinKeyMap.put(latinKeys[i], new char[]{latinKeys[i].charAt(0), latinChars[i][0], latinChars[i][1]});
                }
            }
            for (i = 0; i < qwertyKeys.length; i++) {
                if (i < uyghurQwertyChars.length) {
                    uyghurQwertyMap.put(qwertyKeys[i], new char[]{qwertyKeys[i].charAt(0), uyghurQwertyChars[i][0], uyghurQwertyChars[i][1]});
                }
            }
            for (i = 0; i < keys34.length; i++) {
                if (i < uyghur34Chars.length) {
                    uyghur34Map.put(keys34[i], new char[]{keys34[i].charAt(0), uyghur34Chars[i][0], uyghur34Chars[i][1]});
                }
            }
            for (i = 0; i < keys34b.length; i++) {
                if (i < uyghur34bChars.length) {
                    uyghur34bMap.put(keys34b[i], new char[]{keys34b[i].charAt(0), uyghur34bChars[i][0], uyghur34bChars[i][1]});
                }
            }
            for (i = 0; i < upperCaseKeys.length; i++) {
                latinKeyMap.put(upperCaseKeys[i], new char[]{upperCaseKeys[i].charAt(0), latinChars[i][0], latinChars[i][1]});
                uyghurQwertyMap.put(upperCaseKeys[i], new char[]{upperCaseKeys[i].charAt(0), uyghurQwertyChars[i][0], uyghurQwertyChars[i][1]});
                uyghur34Map.put(upperCaseKeys[i], new char[]{upperCaseKeys[i].charAt(0), uyghur34Chars[i][0], uyghur34Chars[i][1]});
            }
        }
    }

    public static Bitmap getEnglishBitmap() {
        if (englishBitmap == null) {
            englishBitmap = createLabelBitmap(englishLabel);
        }
        return englishBitmap;
    }

    public static Bitmap getHandwriteBitmap() {
        if (handwriteBitmap == null) {
            handwriteBitmap = createLabelBitmap(handwriteLabel);
        }
        return handwriteBitmap;
    }

    public static Bitmap getNumberBitmap() {
        if (numberBitmap == null) {
            numberBitmap = createLabelBitmap(BrineRelZHCN.getContext().getString(R.string.toolbar_number));
        }
        return numberBitmap;
    }

    public static Bitmap getSymbolBitmap() {
        if (symbolBitmap == null) {
            symbolBitmap = createLabelBitmap(symbolLabel);
        }
        return symbolBitmap;
    }

    public InputLanguage getInputLanguage() {
        return this.inputLanguage;
    }

    public String charToLabel(char code) {
        String label;
        if (4 == currentLayout) {
            if (code >= '0' && code < 'M') {
                char lastCode = BrineRelZHCN.getInstance().inputViewManager.lastInputChar;
                if (lastCode != '\u0000') {
                    if (code == 'H' && (lastCode == 'j' || lastCode == 'q' || lastCode == 'x')) {
                        return "iong";
                    }
                    if (code == '@' && (lastCode == 'n' || lastCode == 'l' || lastCode == 'j' || lastCode == 'q' || lastCode == 'x' || lastCode == 'y')) {
                        return "ue";
                    }
                }
                label = finalLabels[code - 48];
            } else {
                label = code == ',' ? "\uff0c" : code == '.' ? "\u3002" : String.valueOf(code);
            }
        } else {
            label = "";
        }
        return label;
    }

    public void switchNumberLayout(int currentTabIndex) {
        switch (currentTabIndex) {
            case 0:
                switchLayout(6);
                break;
            case 1:
                switchLayout(7);
                break;
            default:
                switchLayout(6);
                break;
        }
    }

    public void setLayout(int aLayout, Keyboard aKeyboard) {
        switch (aLayout) {
            case 0:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 0;
                savedLayout = 0;
                break;
            case 1:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 1;
                savedLayout = 1;
                break;
            case 2:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 2;
                savedLayout = 2;
                break;
            case 3:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 3;
                savedLayout = 3;
                setInputMode(InputLanguage.CHINESE, aKeyboard);
                return;
            case 4:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 4;
                savedLayout = 4;
                setInputMode(InputLanguage.CHINESE, aKeyboard);
                return;
            case 5:
                UyghurInputController.updateToolbarIcons(R.id.keyboards);
                currentLayout = 5;
                savedLayout = 5;
                setInputMode(InputLanguage.CHINESE, aKeyboard);
                return;
            case 6:
                UyghurInputController.updateToolbarIcons(R.id.number);
                currentLayout = 6;
                break;
            case 7:
                UyghurInputController.updateToolbarIcons(R.id.number);
                currentLayout = 7;
                break;
            default:
                currentLayout = 3;
                break;
        }
        setInputMode(InputLanguage.UYGHUR, aKeyboard);
    }

    public void setInputMode(InputLanguage mode, Keyboard aKeyboard) {
        this.inputLanguage = mode;
        setKeyboard(aKeyboard);
        SymbolPicker.setChineseMode(BrineRelZHCN.getContext(), InputLanguage.CHINESE == this.inputLanguage);
    }

    public String getLabelForChar(char code) {
        if (4 == currentLayout) {
            char lastCode = BrineRelZHCN.getInstance().inputViewManager.lastInputChar;
            BrineRelZHCN.getInstance().inputViewManager.lastInputChar = code;
            if (code >= '0' && code < 'M') {
                if (lastCode != '\u0000') {
                    if (code == 'H' && (lastCode == 'j' || lastCode == 'q' || lastCode == 'x')) {
                        return "iong";
                    }
                    if (code == '@' && (lastCode == 'n' || lastCode == 'l' || lastCode == 'j' || lastCode == 'q' || lastCode == 'x' || lastCode == 'y')) {
                        return "ue";
                    }
                }
                return finalLabels[code - 48];
            }
            if (code == ',') {
                return "\uff0c";
            }
            if (code == '.') {
                return "\u3002";
            }
        } else {
            if (5 == currentLayout) {
                BrineRelZHCN.getInstance().inputViewManager.lastInputChar = '\u0000';
                return code == '*' ? "\uff1f" : code == ',' ? "\uff0c" : code == '.' ? "\u3002" : code == '+' ? "\uff01" : code == '-' ? "\u3001" : code == '/' ? "\uff1a" : code == '1' ? "'" : (code >= '2' && code < ':') ? initialLetters[code - 50] : String.valueOf(code);
            }
            BrineRelZHCN.getInstance().inputViewManager.lastInputChar = '\u0000';
        }
        String symbol = "";
        try {
            char[] data = new char[]{code};
            symbol = new String(data);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        }
        return getMainLabel(symbol);
    }

    public void setEnglishMode() {
        this.inputLanguage = InputLanguage.ENGLISH;
        currentLayout = 3;
    }

    public void switchLayout(int aLayout) {
        setLayout(aLayout, this.keyboard);
    }

    public Keyboard getCurrentKeyboard() {
        return this.keyboard;
    }

    public void setChineseLayout(int aLayout) {
        this.inputLanguage = InputLanguage.CHINESE;
        currentLayout = aLayout;
        savedLayout = 3;
    }

    public void markDirty() {
        this.dirty = true;
    }

    @Override
    public void invalidateAllKeys() {
        this.redrawRect.union(0, 0, getWidth(), getHeight());
        this.dirtyRect.union(0, 0, getWidth(), getHeight());
        this.dirty = true;
        invalidate();
    }

    @Override
    public void invalidateKey(int keyCode) {
        Keyboard.Key key = null;
        Iterator<Keyboard.Key> it = this.keyboard.getKeys().iterator();
        while (it.hasNext()) {
            Keyboard.Key foundKey = it.next();
            if (keyCode == foundKey.codes[0]) {
                key = foundKey;
                break;
            }
        }
        if (key != null) {
            this.invalidatedKey = key;
            int left = key.x + getPaddingLeft();
            int top = key.y + getPaddingTop();
            this.dirtyRect.set(left, top, key.width + left, key.height + top);
            this.redrawRect.set(left, top, key.width + left, key.height + top);
            this.dirty = true;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.keyboard != null && (this.dirty || this.buffer == null)) {
            this.dirty = false;
            drawKeyboard(canvas);
        }
        if (this.buffer != null) {
            canvas.drawBitmap(this.buffer, 0.0f, 0.0f, null);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        this.dirty = true;
        invalidateKey(primaryCode);
        this.actionListener.onKey(primaryCode, keyCodes);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        if (key.label != null) {
            String hint = getHintLabel(key.label.toString());
            if (!hint.equals("")) {
                if (4 == currentLayout) {
                    BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(-268435450, hint.toCharArray()));
                    return true;
                }
                // bracket keys alternate between the opening and the closing character
                if (InputLanguage.UYGHUR != this.inputLanguage) {
                    if (hint.equalsIgnoreCase("(")) {
                        if (openParenNext) {
                            hint = "(";
                        } else {
                            hint = ")";
                        }
                        openParenNext = !openParenNext;
                    } else if (hint.equalsIgnoreCase("[")) {
                        if (openBracketNext) {
                            hint = "[";
                        } else {
                            hint = "]";
                        }
                        openBracketNext = !openBracketNext;
                    }
                } else if (currentLayout == 1) {
                    if (hint.equalsIgnoreCase("(")) {
                        if (openParenNext) {
                            hint = "(";
                        } else {
                            hint = ")";
                        }
                        openParenNext = !openParenNext;
                    } else if (hint.equalsIgnoreCase("[")) {
                        if (openBracketNext) {
                            hint = "[";
                        } else {
                            hint = "]";
                        }
                        openBracketNext = !openBracketNext;
                    } else if (hint.equalsIgnoreCase("{")) {
                        if (openBraceNext) {
                            hint = "{";
                        } else {
                            hint = "}";
                        }
                        openBraceNext = !openBraceNext;
                    }
                } else if (currentLayout == 2) {
                    if (hint.equalsIgnoreCase("(")) {
                        if (openParenNext) {
                            hint = "(";
                        } else {
                            hint = ")";
                        }
                        openParenNext = !openParenNext;
                    } else if (hint.equalsIgnoreCase("[")) {
                        if (openBracketNext) {
                            hint = "[";
                        } else {
                            hint = "]";
                        }
                        openBracketNext = !openBracketNext;
                    } else if (hint.equalsIgnoreCase("{")) {
                        if (openBraceNext) {
                            hint = "{";
                        } else {
                            hint = "}";
                        }
                        openBraceNext = !openBraceNext;
                    }
                }
                char[] hintChars = hint.toCharArray();
                key.popupCharacters = hint;
                if (-114 == key.codes[0]) {
                    key.popupResId = R.xml.uyghur_popupview;
                }
                invokeShowKey(10);
                BrineRelZHCN.getInstance().defaultInputHandling = false;
                BrineRelZHCN.getInstance().onEvent(new KeyInputEvent(-268435450, hintChars));
                BrineRelZHCN.getInstance().defaultInputHandling = true;
            }
        }
        invalidateAllKeys();
        this.dirty = true;
        if (-114 == key.codes[0]) {
        }
        return true;
    }

    @Override
    public void onPress(int primaryCode) {
        this.keyPressed = true;
        this.previousKeyCode = this.pressedKeyCode;
        this.pressedKeyCode = primaryCode;
        invalidateKey(this.previousKeyCode);
        invalidateKey(this.pressedKeyCode);
        this.actionListener.onPress(primaryCode);
        if (primaryCode == -100) {
            Log.i("ASR", "onRelease:" + primaryCode);
            this.repeatKeyCode = primaryCode;
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        this.actionListener.onRelease(primaryCode);
        this.keyPressed = false;
        invalidateKey(this.pressedKeyCode);
        invalidateKey(primaryCode);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.keyboard = super.getKeyboard();
        if (this.buffer != null) {
            this.buffer.recycle();
        }
        this.buffer = null;
        this.dirtyRect.set(0, 0, w, h);
        invalidateAllKeys();
    }

    @Override
    public void onText(CharSequence text) {
        this.dirty = true;
        invalidateKey(this.pressedKeyCode);
        this.actionListener.onText(text);
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_UP && this.repeatKeyCode != -1) {
            Log.i("TAG", "Repeatable key released: " + this.repeatKeyCode);
            this.repeatKeyCode = -1;
        }
        return false;
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        if (InputLanguage.UYGHUR == this.inputLanguage && this.keyboards != null) {
            keyboard = this.keyboards[currentLayout];
            switch (currentLayout) {
                default:
                    break;
            }
        } else if (currentLayout != 4 && currentLayout != 5) {
            if (InputLanguage.CHINESE == this.inputLanguage) {
                currentLayout = 3;
            }
        } else {
            keyboard = this.keyboards[currentLayout];
        }
        super.setKeyboard(keyboard);
        this.keyboard = keyboard;
        this.dirty = true;
        this.redrawRect.set(0, 0, getWidth(), getHeight());
        this.dirtyRect.set(0, 0, getWidth(), getHeight());
        invalidateAllKeys();
    }

    @Override
    public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
        super.setOnKeyboardActionListener(this);
        this.actionListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        super.setOnTouchListener(this);
        this.touchListener = listener;
    }

    @Override
    public void swipeDown() {
        this.keyPressed = false;
        this.dirty = true;
        this.actionListener.swipeDown();
    }

    @Override
    public void swipeLeft() {
        this.keyPressed = false;
        this.dirty = true;
        this.actionListener.swipeLeft();
    }

    @Override
    public void swipeRight() {
        this.keyPressed = false;
        this.dirty = true;
        this.actionListener.swipeRight();
    }

    @Override
    public void swipeUp() {
        this.keyPressed = false;
        this.dirty = true;
        this.actionListener.swipeUp();
    }
}
