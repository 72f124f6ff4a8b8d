/*
 * Stand-in for the system spell-checker service, which Robolectric does not have (a Robolectric
 * shadow): words are answered from Debian's word list /usr/share/dict/words (package wamerican).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A listed word gets itself as its first suggestion, any other word none. The answer reaches the
 * listener on the main looper, with the request's cookie.
 */
@Implements(SpellCheckerSession.class)
public class ShadowSpellCheckerSession {
    private static Set<String> words;
    private SpellCheckerSession.SpellCheckerSessionListener listener;

    @Implementation
    protected void __constructor__(SpellCheckerInfo info, TextServicesManager tsm,
            SpellCheckerSession.SpellCheckerSessionListener listener, Executor executor) {
        this.listener = listener;
    }

    /**
     * Unlike the system service, which splits a sentence into words, this stub looks up each
     * TextInfo's whole text as one word, answers one span from 0 to its length, ignores
     * suggestionsLimit, and posts to the main looper instead of using the session's executor.
     */
    @Implementation
    protected void getSentenceSuggestions(TextInfo[] textInfos, int suggestionsLimit) {
        SentenceSuggestionsInfo[] results = new SentenceSuggestionsInfo[textInfos.length];
        for (int i = 0; i < textInfos.length; i++) {
            String word = textInfos[i].getText();
            boolean listed = words().contains(word);
            SuggestionsInfo info = new SuggestionsInfo(
                    listed ? SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS : SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO,
                    listed ? new String[] {word} : new String[0], textInfos[i].getCookie(), textInfos[i].getSequence());
            results[i] = new SentenceSuggestionsInfo(new SuggestionsInfo[] {info}, new int[] {0}, new int[] {word.length()});
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetSentenceSuggestions(results));
    }

    private static synchronized Set<String> words() {
        if (words == null) {
            try {
                words = new HashSet<>(Files.readAllLines(Paths.get("/usr/share/dict/words"), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return words;
    }
}
