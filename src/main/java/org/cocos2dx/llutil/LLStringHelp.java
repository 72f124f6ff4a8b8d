/*
 * String helpers that compare, search, replace and change case after Unicode NFC normalization.
 * This makes precomposed and decomposed forms of the same text match, such as "é" as one code
 * point or as "e" plus a combining accent. The character-class checks return true on the first
 * matching char. A fixed separator string is also exposed for the C++ bridge.
 */
package org.cocos2dx.llutil;

import java.text.Normalizer;

public class LLStringHelp {
    private static final String TAG = "cocos2dj::LLStringHelp";
    private static final boolean debugClass = false;


    /********************************************************************************
     * @ static normalizeCanonical
     */

    static public String normalizeCanonical (String str) {
        // An empty input is returned as is; a null input throws from equals.
        if (str.equals(""))
            return str;
        // NFC composes sequences: "e" followed by U+0301 becomes the single "é", so the length can
        // shrink.
        return Normalizer.normalize(str, Normalizer.Form.NFC);
    }

    static public boolean stringEquals (String str_input, String str_isSameThan)
    {
        return  normalizeCanonical(str_input)
                .equals(normalizeCanonical(str_isSameThan));
    }

    static public boolean stringEqualsIgnoreCase (String str_input, String str_isSameThan)
    {
        // Case-insensitive matching uses String.equalsIgnoreCase, which compares char by char
        // after normalization.
        return  normalizeCanonical(str_input)
                .equalsIgnoreCase(normalizeCanonical(str_isSameThan));
    }

    static public boolean stringContains (String str_input, String str_find)
    {
        // An empty find string counts as contained in every input.
        return normalizeCanonical(str_input)
                .contains(normalizeCanonical(str_find));
    }

    static public String trim (String str)
    {
        // trim only strips chars up to U+0020, so other Unicode spaces at the ends remain.
        return Normalizer.normalize(str, Normalizer.Form.NFC).trim();
    }

    static public String replace (String str_full, String str_toReplaceBy, String str_replacedBy)
    {
        // An empty target returns the input without normalizing it, which keeps String.replace
        // from inserting the replacement between every character.
        if (str_full.equals("") || str_toReplaceBy.equals(""))
            return str_full;
        return normalizeCanonical(str_full)
                .replace(normalizeCanonical(str_toReplaceBy),
                        normalizeCanonical(str_replacedBy));
    }

    static public String toLower (String str)
    {
        // toLowerCase uses the default locale, so the result can depend on the device language,
        // for example the Turkish dotted and dotless i.
        return Normalizer.normalize(str, Normalizer.Form.NFC).toLowerCase();
    }

    static public String toUpper (String str)
    {
        return Normalizer.normalize(str, Normalizer.Form.NFC).toUpperCase();
    }

    static public boolean isLower (String str)
    {
        // Returns true if any char is lowercase, not only when all are: "aB" gives true and ""
        // gives false.
        char[] letters = str.toCharArray();
        for (char letter : letters) {
            if (Character.isLowerCase(letter))
                return true;
        }
        return false;
    }

    static public boolean isUpper (String str)
    {
        char[] letters = str.toCharArray();
        // As with isLower, one uppercase char is enough for a true result.
        for (char letter : letters) {
            if (Character.isUpperCase(letter))
                return true;
        }
        return false;
    }

    static public boolean isDigit (String str)
    {
        char[] letters = str.toCharArray();
        for (char letter : letters) {
            // Character.isDigit also accepts digits from other scripts, such as Arabic-Indic
            // digits, not only 0 to 9.
            if (Character.isDigit(letter))
                return true;
        }
        return false;
    }

    /**
     * Japanese Special characters are not supported (1 byte characters)
     */
    static public boolean isPunctuation (String str)
    {
        char[] letters = str.toCharArray();
        for (char letter : letters) {
            // Only these six ASCII marks count; quotes, dashes and brackets return false.
            if (letter == ','
                    || letter == '.'
                    || letter == '!'
                    || letter == '?'
                    || letter == ':'
                    || letter == ';')
                return true;
        }
        return false;
    }

    /********************************************************************************
     * @ cppBridge separator
     */
    static public String cppSeparatorForStrBridge (){
        return "<||>";
    }
}
