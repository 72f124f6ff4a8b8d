/*
 * Checks one word at a time with the platform spell checker and reports 1 (correct) or 0 to native
 * code through cppSpellCheckerResult. Each request gets an increasing cookie stored in cookieMap,
 * so the asynchronous callback can find its word. Answers are cached in resultMap, and repeated
 * words are answered from the cache without asking the service. poolWaiting records outstanding
 * words in request order, and each callback removes its head. trySpellCheckerSession must run
 * first, because checkCurrentWordsSpelling needs the context and maps it sets.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.cocos2dx.cpp.LLAppActivity;

public class LLSpellChecker implements SpellCheckerSession.SpellCheckerSessionListener {
	private static final boolean debugClass = false;
	private static final String TAG = "cocos2dj::SpellChecker";
	private SpellCheckerSession spellCheckSession;
	/**
	 * Maps each request cookie to the word sent with it.
	 */
	private Hashtable<Integer,String> cookieMap;
	/**
	 * Caches each answered word with its result, 1 for correct or 0 for wrong.
	 */
	private Hashtable<String,Integer> resultMap;
	private Integer m_cookie_counter;
	/**
	 * Words sent but not yet answered, oldest first.
	 */
	private ArrayList<String> poolWaiting;
	private String m_isoLang="en";
	
	/**
	 * Once switched to 1 by onGetSentenceSuggestions it stays 1 for the life of this object;
	 * trySpellCheckerSession does not reset it.
	 */
	private int m_mode=0;
	
	private LLAppActivity m_context=null;
	
	public void trySpellCheckerSession(LLAppActivity context,String isoLang) {
		m_isoLang = isoLang;
		m_context = context;
		try {
			// A new session start resets the counter and replaces all maps, dropping cached
			// answers and pending words.
			m_cookie_counter = 0;
			cookieMap = new Hashtable<Integer,String>();
			resultMap = new Hashtable<String,Integer>();
			poolWaiting  = new ArrayList<String>();
			System.out.println(cookieMap.get(1));

			Locale locale;

			if (m_isoLang.equals("en")) {
				locale = new Locale(isoLang);
			} else {
				locale = new Locale(isoLang);

			}
			// Locale.setDefault changes the default locale for the whole process, not just the
			// spell checker.
			Locale.setDefault(locale);

			TextServicesManager tsm = (TextServicesManager) m_context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
			if (tsm != null) {
					// false tells the service to use the given locale instead of the user's
					// spell-checker language setting.
					spellCheckSession = tsm.newSpellCheckerSession(null,
							locale, this, false);
			}
			if (spellCheckSession == null){
				Log.d(TAG,"  > spellCheckSession is null !!!");
			}
		} catch (java.lang.NullPointerException e){

		}
	}
	
	
	public void doResult(String wordTxt,int result){
		
		cppSpellCheckerResult(wordTxt, result);
		
	}
	
	public void checkCurrentWordsSpelling(String wordPara) {
		if (spellCheckSession==null) {
			trySpellCheckerSession(m_context,m_isoLang);
		}
		
		// A cached word is answered at once, before this method returns.
		if (resultMap.containsKey(wordPara)){
			doResult(wordPara,resultMap.get(wordPara));
			return;
		}
		
		
		
		// Past 20 cookies, one entry whose word already has an answer is evicted, removing both
		// the cookie and the cached result. Hashtable key order is not insertion order, so which
		// one goes is arbitrary. If no entry has an answer yet, nothing is removed.
		if (cookieMap.size()>20){

			Object[] poolSet = cookieMap.keySet().toArray();

			for(int i = 0; i < poolSet.length; i++) {

				Integer cookie = (Integer) poolSet[i];
				if (resultMap.containsKey(cookieMap.get(cookie))){
					resultMap.remove(cookieMap.get(cookie));
					cookieMap.remove(cookie);
					break;
				}
			}

		}
		
		// Without a session the word is neither queued nor sent, so native code gets no answer for
		// it.
		if (spellCheckSession != null) {

			m_cookie_counter += 1;
			cookieMap.put(m_cookie_counter, wordPara);
			poolWaiting.add(wordPara);
			// The sentence API is used from Jelly Bean on; getSuggestions covers older versions.
			if (isSentenceSpellCheckSupported()){
				getSentenceSuggestions(wordPara, 2, m_cookie_counter);
			} else {
				getSuggestions(wordPara, 2, m_cookie_counter);
			}
		}
		
	}
	
	
	/**
	 * Both methods are looked up once at class load and stay null if the platform lacks them; the
	 * callers then return false.
	 */
	private static Method getSuggestions;
	private static Method getSentenceSuggestions;
	
	static {
		try {
			getSuggestions = SpellCheckerSession.class.getMethod(
					"getSuggestions", TextInfo.class, int.class);
		} catch (NoSuchMethodException e) {
		}
		try {
			getSentenceSuggestions = SpellCheckerSession.class
					.getMethod("getSentenceSuggestions", TextInfo[].class,
							int.class);
		} catch (NoSuchMethodException e) {
		}
		
	}
	
	public boolean getSuggestions(String textString, int suggestionsLimit, int cookie) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return false;
		} 
		
		if (getSuggestions == null || spellCheckSession == null)
			return false;
		try {	

			// The cookie is used as both the cookie and the sequence, so the callback's getCookie
			// leads back to cookieMap.
			TextInfo ti = new TextInfo(textString, cookie, cookie);
			if (spellCheckSession==null){
				Log.d(TAG,"  > spellCheckSession null");
			}
			if (getSuggestions==null){
				Log.d(TAG,"  > getSuggestions null");
			}
			spellCheckSession.getSentenceSuggestions(new TextInfo[]{ti},suggestionsLimit);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onGetSuggestions(SuggestionsInfo[] results) {

		// The oldest waiting word is dropped, whichever word this result belongs to.
		if (poolWaiting.size()>0) poolWaiting.remove(0);
		for(int i = 0; i < results.length; ++i) {
				boolean hadEntry = false;
				// Returned suggestions are contained in SuggestionsInfo
				final int len = results[i].getSuggestionsCount();
				
				String thisWord="";
				Integer thisCookie = results[i].getCookie();
				Integer thisResult = 0;
				
				if (cookieMap.containsKey(thisCookie)){
						thisWord = cookieMap.get(thisCookie);
						
						if (len==-1){
							// word is correct
							thisResult = 1;
							hadEntry = true;
						} else { //suggestions exists
							
							for (int k = 0; k < len; ++k) {

								hadEntry = true;
								// Only the first suggestion is compared. For example, "teh" with
								// suggestions "the" and "ten" gives 0, while "cat" with first
								// suggestion "cat" gives 1.
								if (k>0) continue;
								String sugTxt = results[i].getSuggestionAt(k);
								if (thisWord.equals(sugTxt)){
									//same word -> its correct
									thisResult = 1;
								}
							}
						}
				}

				// A result whose cookie is not in cookieMap is neither cached nor reported.
				if (hadEntry){
					resultMap.put(thisWord, thisResult);
					doResult(thisWord,thisResult);
				}
				
				
		}
		
	}

	
	private static boolean isSentenceSpellCheckSupported() {
		return (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN);
	}
	
	public boolean getSentenceSuggestions(String textString, int suggestionsLimit, int cookie) {
		if (getSentenceSuggestions != null) {

			try {
				TextInfo ti = new TextInfo(textString, cookie, cookie);
				getSentenceSuggestions.invoke(spellCheckSession, new TextInfo[] { ti }, suggestionsLimit);
				return true;
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return false;

	}
				

	@Override
	public void onGetSentenceSuggestions(
			SentenceSuggestionsInfo[] results) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
		
		String thisWord="";
		Integer thisCookie;
		Integer thisResult = 0;
		SuggestionsInfo sugInfo;
		int suggestionsCount;
		boolean hadEntry=false;


		// With no pending word the callback is ignored entirely, even if it carries results.
		if (poolWaiting.size()==0) return; 
		// An empty result array counts as correct for the oldest waiting word.
		if (results.length==0) {
			thisWord = poolWaiting.get(0);
			thisResult = 1;
			hadEntry = true;
		}
		
		poolWaiting.remove(0);

		// thisWord and thisResult are shared across all entries, so one report is made per
		// callback, for the last matched word.
		for(int i = 0; i < results.length; ++i) {
			// Returned suggestions are contained in SuggestionsInfo for each sentence
			SentenceSuggestionsInfo ssi = results[i];
			if (ssi != null) {
				for(int j = 0; j < ssi.getSuggestionsCount(); j++) {
					String correctWord="";
					SuggestionsInfo si = ssi.getSuggestionsInfoAt(j);
					thisCookie = si.getCookie();
					suggestionsCount = si.getSuggestionsCount();
					
					if (!cookieMap.containsKey(thisCookie)) continue;
					hadEntry = true;
					
					thisWord = cookieMap.get(thisCookie);
					// The comparison word is "bonjour" when the language is "fr" and "hello"
					// otherwise.
					if (thisWord.equals((m_isoLang.equals("fr")?"bonjour":"hello"))) m_mode = 1;
					
					if (suggestionsCount > 0) {
						correctWord = si.getSuggestionAt(0);
					}
					
					for (int loop = 0; loop < suggestionsCount; loop++) {
					}
					
					// The comparison is exact and case-sensitive, so "Hello" with first suggestion
					// "hello" stays 0.
					if (correctWord.equals(thisWord) && !correctWord.equals("") ) {
						thisResult = 1;
					}
					
					// Once m_mode is 1, a word with no suggestions at all counts as correct.
					if (correctWord.equals("") && m_mode == 1) {
						thisResult = 1;
					}
					
				}
				
			}
		}
		
		if (hadEntry) {
			// Caching the answer lets a repeat of this word skip the service.
			resultMap.put(thisWord, thisResult);
			doResult(thisWord,thisResult);
		}
		
	}
	
	public static native void cppSpellCheckerResult(String text, int result);
}
