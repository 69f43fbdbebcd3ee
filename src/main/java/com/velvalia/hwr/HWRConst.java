/*
 * Holds the handwriting recognition settings as pairs of parallel arrays. Each value array lists
 * the strings a parameter accepts, and its _DESCRIPTION partner holds the label for the value at
 * the same index; every pair has equal length. getParamValues and getParamDescriptionValues pick a
 * pair by position in ALL_CAP_KEY_PARAM, so index i of both returned arrays refers to the same
 * choice.
 */
package com.velvalia.hwr;

import android.util.Log;

public class HWRConst {

	private final static String TAG = HWRConst.class.getSimpleName();
	
	/**
	 * Parameter names in the order both getters use. Position 0 (candNum) maps to CAND_NUM, 6
	 * (penc) to PEN_COLOR and 8 (pent) to PEN_TIME. Adding or reordering a name here requires the
	 * same change in both switch statements.
	 */
	public static String[] ALL_CAP_KEY_PARAM = new String[] {
			"candNum",
			"recogRange",
			"openSlant",
			"dispCode",
			"fullHalf", 
			"splitMode",
			"penc", 
			"penw",
			"pent" };

	public static String[] COMMON_RECOG_RANGE = new String[] {
			"gbk+alnum", "gbk" };
	public static String[] COMMON_RECOG_RANGE_DESCRIPTION = new String[] {
			"汉字+字母+数字", "汉字" };

	/**
	 * Candidate counts run from 10 down to 1, and the description array repeats the same strings,
	 * so each label equals its value.
	 */
	public static String[] CAND_NUM = new String[] { "10", "9", "8", "7", "6",
			"5", "4", "3", "2", "1" };
	public static String[] CAND_NUM_DESCRIPTION = new String[] { "10", "9",
			"8", "7", "6", "5", "4", "3", "2", "1" };

	public static String[] OPEN_SLANT = new String[] { "no", "yes" };
	public static String[] OPEN_SLANT_DESCRIPTION = new String[] { "不矫正",
			"矫正" };

	public static String[] DISP_CODE = new String[] { "nochange", "tosimplified",
		"totraditional" };
	public static String[] DISP_CODE_DESCRIPTION = new String[] { "无变化",
		"写繁化简", "写简化繁" };
	
	public static String[] FULL_HALF = new String[] { "half",
		"full" };
	public static String[] FULL_HALF_DESCRIPTION = new String[] { "半角", "全角" };

	public static String[] SPLIT_MODE = new String[] { "overlap",
		"line" };
	public static String[] SPLIT_MODE_DESCRIPTION = new String[] { "叠写", "行写" };
	
	/**
	 * Pen colours stored as signed decimal integer strings, eleven entries matched by index to
	 * PEN_COLOR_DESCRIPTION. Keep both arrays in the same order when editing.
	 */
	public static String[] PEN_COLOR = new String[] { "-16777216", "-65536", "-16711936",
			"-16776961", "-256", "-16711681", "-65281", "-12303292", "-7829368",
			"-3355444", "-1" };
	public static String[] PEN_COLOR_DESCRIPTION = new String[] { "黑色", "红色",
			"绿色", "蓝色", "黄色", "青色", "洋红", "深灰色", "灰色", "浅灰色", "白色" };

	/**
	 * Pen widths in descending order, where each label is the value plus a px suffix: "14" is
	 * labelled "14px".
	 */
	public static String[] PEN_WIDE = new String[] { "20", "18", "16", "14",
			"12", "10", "9", "8" };
	public static String[] PEN_WIDE_DESCRIPTION = new String[] { "20px", "18px",
			"16px", "14px", "12px", "10px", "9px", "8px" };

	public static String[] WORD_MODE = new String[] { "mixed",
		"capital", "lowercase",
		"initial" };
	public static String[] WORD_MODE_DESCRIPTION = new String[] { "混合",
		"大写", "小写", "首字母大写" };
	
	/**
	 * The labels show these values are milliseconds: "300" is labelled 0.3 seconds and "1500" 1.5
	 * seconds.
	 */
	public static String[] PEN_TIME = new String[] { "300", "400", "500", "600",
			"800", "1000", "1500", "2000", "3000" };
	public static String[] PEN_TIME_DESCRIPTION = new String[] { "0.3秒", "0.4秒",
			"0.5秒", "0.6秒", "0.8秒", "1秒", "1.5秒", "2秒", "3秒" };
	
	/**
	 * Latin-script sublanguage names, 61 entries matched by index to LATIN_SUBLANG_DESCRIPTION.
	 * The trailing comma adds no element.
	 */
	public static String[] LATIN_SUBLANG = new String[] { "afrikaans",
			"albanian", "basque",
			"belarussian_latin", "bosnian_latin",
			"catalan", "cebuano",
			"croatian", "czech",
			"danish", "dutch",
			"english", "esperanto",
			"estonian", "faroese",
			"fijian", "finnish",
			"flemish", "french",
			"gagauz_latin", "galician",
			"german", "hungarian",
			"icelandic", "indonesian",
			"irish", "italian",
			"kurdish_latin", "latvian",
			"lithuanian", "luxembourgish",
			"malay", "maltese",
			"maori", "moldavian_latin",
			"norwegian", "oromo",
			"polish", "portuguese_brazil",
			"portuguese_portugal", "romansch",
			"romanian", "samoan",
			"slovak", "slovenian",
			"sotho", "spanish",
			"swahili", "swazi",
			"swedish", "tagalog",
			"tahitian", "tatar",
			"tongan", "turkish",
			"turkmen", "vietnamese",
			"wallon", "welsh",
			"xhosa", "zulu", };
	public static String[] LATIN_SUBLANG_DESCRIPTION = new String[] { "南非共用荷兰语",
			"阿尔巴尼亚语", "巴斯克语", "白俄罗斯语", "波斯尼亚语", "加泰罗尼亚语", "宿务语", "克罗地亚语", "捷克语",
			"丹麦语", "荷兰语", "英语", "世界语", "爱沙尼亚语", "法罗语", "斐济语", "芬兰语", "佛兰芒语", "法语",
			"嘎嘎乌孜语", "加利西亚语", "德语", "匈牙利语", "冰岛语", "印度尼西亚语", "爱尔兰语", "意大利语", "库尔德语",
			"拉托维亚语", "立陶宛语", "卢森堡语", "马来语", "马耳他语", "毛利语", "摩尔多瓦语", "挪威语", "奥罗莫语",
			"波兰语", "葡萄牙语(巴西)", "葡萄牙语(葡萄牙)", "罗曼什语", "罗马尼亚语", "萨摩亚语", "斯洛伐克语",
			"斯洛文尼亚语", "索托语", "西班牙语", "斯瓦希里语", "斯威士语", "瑞典语", "他加禄语", "大溪地语",
			"鞑靼语", "汤加语", "土耳其语", "土库曼语", "越南语", "法语瓦隆", "威尔士语", "科萨语", "祖鲁语", };
	
	/**
	 * Cyrillic-script sublanguages, 16 entries paired by index with CYRILLIC_SUBLANG_DESCRIPTION.
	 * Names shared with the Latin list carry a script suffix, as in bosnian_cyrillic versus
	 * bosnian_latin.
	 */
	public static String[] CYRILLIC_SUBLANG = new String[] { "belarussian_cyrillic",
			"bosnian_cyrillic", "bulgarian", 
			"gagauz_cyrillic", "ingush", 
			"kabardian", "kazakh", 
			"kirghiz", "kurdish_cyrillic", 
			"lezgi", "macedonian", 
			"moldavian_cyrillic", "mongolian", 
			"russian", "serbian", 
			"ukrainian", };
	public static String[] CYRILLIC_SUBLANG_DESCRIPTION = new String[] { "白俄罗斯语",
			"波斯尼亚语", "保加利亚语", "嘎嘎乌孜语", "印古什语", "卡巴尔德语", "哈萨克语",
			"吉尔吉斯语", "库尔德语", "莱兹金语", "马其顿语", "摩尔达维亚语", "蒙古语",
			"俄语", "塞尔维亚语", "乌克兰语", };
	
	/**
	 * Arabic-script sublanguages, two entries paired by index with ARABIC_SUBLANG_DESCRIPTION.
	 */
	public static String[] ARABIC_SUBLANG = new String[] { "arabic",
		"uyghur", };
	public static String[] ARABIC_SUBLANG_DESCRIPTION = new String[] { "阿拉伯语",
		"维吾尔语", };

	/**
	 * Returns the label array for the parameter at position iIndex of ALL_CAP_KEY_PARAM; for
	 * example, iIndex 3 yields DISP_CODE_DESCRIPTION. Any index outside 0 to 8 logs an error and
	 * returns null, so callers must check for null.
	 */
	public static String[] getParamDescriptionValues(String sParamName, int iIndex) {
		String[] sParamDescriptionValues = null;
		switch (iIndex) {
		case 0:
			sParamDescriptionValues = CAND_NUM_DESCRIPTION;
			break;
		case 1:
			sParamDescriptionValues = COMMON_RECOG_RANGE_DESCRIPTION;
			break;
		case 2:
			sParamDescriptionValues = OPEN_SLANT_DESCRIPTION;
			break;
		case 3:
			sParamDescriptionValues = DISP_CODE_DESCRIPTION;
			break;
		case 4:
			sParamDescriptionValues = FULL_HALF_DESCRIPTION;
			break;
		case 5:
			sParamDescriptionValues = SPLIT_MODE_DESCRIPTION;
			break;
		case 6:
			sParamDescriptionValues = PEN_COLOR_DESCRIPTION;
			break;
		case 7:
			sParamDescriptionValues = PEN_WIDE_DESCRIPTION;
			break;
		case 8:
			sParamDescriptionValues = PEN_TIME_DESCRIPTION;
			break;

		default:
			Log.e(TAG, "param index out of bound");
			break;
		}
		return sParamDescriptionValues;
	}

	/**
	 * The value-side twin of getParamDescriptionValues, using the same index mapping, so for any
	 * valid iIndex the two returned arrays have equal length and line up by position. The returned
	 * array is the shared static field itself, so writing into it changes it for every caller.
	 */
	public static String[] getParamValues(String sParamName, int iIndex) {
		String[] sParamValueArray = null;
		switch (iIndex) {
		case 0:
			sParamValueArray = CAND_NUM;
			break;
		case 1:
			sParamValueArray = COMMON_RECOG_RANGE;
			break;
		case 2:
			sParamValueArray = OPEN_SLANT;
			break;
		case 3:
			sParamValueArray = DISP_CODE;
			break;
		case 4:
			sParamValueArray = FULL_HALF;
			break;
		case 5:
			sParamValueArray = SPLIT_MODE;
			break;
		case 6:
			sParamValueArray = PEN_COLOR;
			break;
		case 7:
			sParamValueArray = PEN_WIDE;
			break;
		case 8:
			sParamValueArray = PEN_TIME;
			break;

		default:
			Log.e(TAG, "param index out of bound");
			break;
		}
		return sParamValueArray;
	}
	
}
