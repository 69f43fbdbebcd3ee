package com.velvalia.hwr;

import android.content.SharedPreferences;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.ComposingText;
import com.googlecode.brinerel.legacy.UserDictionary;
import com.googlecode.brinerel.legacy.UserDictionaryEntry;
import com.googlecode.brinerel.legacy.VoiceInput;
import com.googlecode.brinerel.legacy.WnnEngine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Candidate engine that serves handwriting results from mHwrRecogResult instead of searching a
 * dictionary. predict only checks the key and reports how many results there are.
 */
public class BrineRelEngineHWR implements WnnEngine {

	private VoiceInput mFilter = null;
	/**
	 * Holds String results that callers fill in directly. getCandidate casts each element to
	 * String.
	 */
	public ArrayList mHwrRecogResult;
	 
	/* Constants for dictionary mode */
	/** Default dictionary set */
	public static final int DICT_DEFAULT = 0;
	/** Dictionary that contains entries to correct mis-type */
	public static final int DICT_FOR_CORRECT_MISTYPE = 1;
	
	/** Frequency of learned candidates */
	public static final int FREQ_LEARN = 600;
	/** Frequency of user candidates */
	public static final int FREQ_USER = 500;
	
	/**
	 * Maximum number of candidates.
	 */
	public static final int PREDICT_LIMIT = 300;

	/**
	 * Output case of the candidates.
	 */
	private static final int CASE_LOWER = 0,  // lower case
							 CASE_UPPER = 1,  // upper case
							 CASE_HEAD_UPPER = 3; // first character is upper case
	
	/** 変換結果 */
	private ArrayList mConvResult;
	
	private HashMap mCandTable;

	private String mSearchKey = null;
	private int mCandidateCase;
	private String mInputString;
	
	private int mOutputNum = 0;

	/** The next recognition result to read: a result that is not added is not read again */
	private int mResultNum = 0;
	
	private UserDictionary mDictionary = null;

	/**
	 * Keeps mConvResult free of repeats. mCandTable maps each candidate string to its entry, and
	 * null strings, strings already seen and strings the filter rejects are dropped with false.
	 */
	private boolean addCandidate(UserDictionaryEntry candidate) {
		if (candidate.candidate == null
		 || mCandTable.containsKey( candidate.candidate ))
		{
			return false;
 		}
		if (mFilter != null && !mFilter.isAllowed( candidate ))
		{
			return false;
		}
		mCandTable.put( candidate.candidate, candidate );
		mConvResult.add(candidate);
		return true;
	}
	
	/**
	 * Resets mOutputNum to 0 so getNextCandidate starts again from the first result.
	 */
	private void clearCandidates()
	{
		mConvResult.clear();
		mCandTable.clear();
		mOutputNum = 0;
		mResultNum = 0;
		mSearchKey = null;
	}
	
	/**
	 * Builds entries lazily up to the requested index, capped at PREDICT_LIMIT. Returns null when
	 * there are no results or the index is past the candidates that they give.
	 */
	private UserDictionaryEntry getCandidate(int index) {
		/** 候補が存在しないときはエラー */
		if ( (mHwrRecogResult == null)
		  || (index >= mHwrRecogResult.size()) )
		{
			return null;
		}
		
		/**
		 * 候補数をチェックして、指定された候補番号が設定されていなければ
		 * 検索予測処理を行う
		 */
		while ((mConvResult.size() < PREDICT_LIMIT) && (index >= mConvResult.size())
				&& (mResultNum < mHwrRecogResult.size()))
		 {
			// Each entry pairs the recognized string with the lower-cased search key.
			UserDictionaryEntry candidate = new UserDictionaryEntry( (String) mHwrRecogResult.get( mResultNum++ ), mSearchKey );
			if (candidate == null)
			{
				break;
			}
			addCandidate( candidate );
		}
		
		if (index >= mConvResult.size()) {
			return null;
		}
		return (UserDictionaryEntry) mConvResult.get( index );
	}


	/**
	 * Set the search key string.
	 * 
	 * @param str The search key string
	 * @return true if success to set the key.
	 */
	private boolean setSearchKey(String str) {
		
	    /** 入力文字長が0ならエラー */
		if (str.length() == 0)
		{
		  	return false;
		}

		// The original casing is kept in mInputString, while mSearchKey holds the lower-cased
		// form.
		mInputString = str;
		mSearchKey = str.toLowerCase();

		/**
		 * 出力文字列の大文字／小文字を決定する。
		 */
		if ( Character.isUpperCase( str.charAt(0) ) ) {
			// Case comes from the first two characters. "ABc" gives CASE_UPPER, "Abc" and "A" give
			// CASE_HEAD_UPPER, and "aBC" gives CASE_LOWER.
			if ((str.length() > 1)
					&& Character.isUpperCase(str.charAt(1))) {
				mCandidateCase = CASE_UPPER;
			} else {
				mCandidateCase = CASE_HEAD_UPPER;
			}
		} else {
			mCandidateCase = CASE_LOWER;
		}
		
		return true;
	}
	
	/**
	 * Constructor
	 * 
	 * @param className	The class name of this converter  
	 */
	public BrineRelEngineHWR(String className) {
		/** 保持すべきデータリストを初期化する */
		mConvResult = new ArrayList();
		mCandTable = new HashMap();
		mDictionary = new UserDictionary(BrineRelZHCN.getContext());
	}
	
	@Override
	 public void close()
	{
	}
	
	public void init()
	{
	}
	
	public int addWord(UserDictionaryEntry word) {
		return 0;
	}
	
	public boolean learn(UserDictionaryEntry word) {
		return true;
	}
	
	public boolean deleteWord(UserDictionaryEntry word) {
		return false;
	}
	
	public int searchWords(String key) {
		return 0;
	}
	
	public int searchWords(UserDictionaryEntry key) {
		return 0;
	}
	
	public boolean setDictionary(int id) {
		return true;
	}
	
	/**
	 * Set the filter for candidates.
	 * <br>
	 * The Filter is used for filtering the output candidates.
	 * If the filter is not null, this object will call <code>VoiceInput.accept()</code> to filter
	 * candidate list. 
	 * 
	 * @param filter The filter 
	 */
	public void setFilter(VoiceInput filter) {
		mFilter = filter;
	}

	/**
	 * Get all words that is registered in the user dictionary.
	 * 
	 * @return	The array of all user dictionary entries
	 */
	public UserDictionaryEntry[] getUserDictionaryWords() {
		// The in-use flag is raised only for the duration of the read.
		mDictionary.setInUseState(true);
		UserDictionaryEntry[] words = mDictionary.getUserDictionaryWords();
		mDictionary.setInUseState(false);
		
		return words;
	}
	
	/**
	 * Initialize the dictionary whose type is specified by <code>type</code>.
	 * The <code>index</code> parameter is ignored.
	 * 
	 * @param type   The dictionary type
	 * @param index  The dictionary index type
	 * @return       true if success to initialize dictionary. 
	 */
	public boolean initializeDictionary(int type, int index)
	{
		return initializeDictionary(type);
	}
	
	/**
	 * Type 1 clears learned words and type 2 clears user words. Any other type returns false
	 * without touching the dictionary.
	 */
	public boolean initializeDictionary(int type)
	{
		boolean ret = false;
		UserDictionary dict;

		dict = mDictionary;

		switch (type) {
			case 1:
				dict.setInUseState(true);
				dict.clearLearnDictionary();
				dict.setInUseState(false);
				ret = true;
				break;
	
			case 2:
				dict.setInUseState(true);
				dict.clearUserDictionary();
				dict.setInUseState(false);
				ret = true;
				break;
	
			default:
				ret = false;
				break;
		}

		return ret;

	}
	
	/**
	 * Clears the earlier candidates first, so input that is rejected leaves an empty list. Returns
	 * 0 for null text or an empty composingText.toString(1), otherwise the number of recognition
	 * results.
	 */
	public int predict(ComposingText composingText, int minWordLen, int predFlag)
	{
		clearCandidates();
		if ((composingText == null )
		 || ((composingText.toString(1) == null || composingText.toString(1).length() == 0))
		 || !setSearchKey(composingText.toString(1)))
		{
			return 0;
	 	}

		return mHwrRecogResult.size();
	}

	@Override
	public int convert(ComposingText text) {
		return 0;
	}

	public int makeCandidateListOf(int clausePosition) {
		return 0;
	}

	public void breakSequence() {
	}

	/**
	 * mOutputNum advances only when a candidate is returned, so a null ends iteration without
	 * skipping a position.
	 */
	public UserDictionaryEntry getNextCandidate() {
		UserDictionaryEntry candidate = getCandidate( mOutputNum );
		if (candidate == null) {
			return candidate;
		}
		mOutputNum++;
		return candidate;
	}
	
	public void setPreferences(SharedPreferences pref)
	{
	}
}
