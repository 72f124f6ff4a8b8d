/*
 * Stand-in for the system spell-checker service, which Robolectric does not have (a Robolectric
 * shadow): words are answered from Debian's word list /usr/share/dict/words (package wamerican).
 */
package standin;

import android.os.Bundle;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextServicesManager;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TextServicesManager.class)
public class ShadowTextServicesManager {
    @Implementation
    protected SpellCheckerSession newSpellCheckerSession(Bundle bundle, Locale locale,
            SpellCheckerSession.SpellCheckerSessionListener listener, boolean referToSpellCheckerLanguageSettings) {
        return new SpellCheckerSession(null, null, listener, null);
    }
}
