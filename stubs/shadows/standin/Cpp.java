/*
 * Stand-in for the game's C++ side, which is not part of this project: what the Java code tells it
 * is recorded here, with its values, and printed. The Shadow* classes beside this one are its
 * natives. Tests read calls, and may set the answers below, in their own @Before.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Cpp {
    public static final List<String> calls = new ArrayList<>();
    public static String needBillingNetworkCheck = "y";
    public static String spellCheckLanguage = "en";

    static void call(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) call.append(", ");
            call.append(args[i]);
        }
        call.append(')');
        calls.add(call.toString());
        System.out.println("C++ <- " + call);
    }

    public static void reset() {
        calls.clear();
        needBillingNetworkCheck = "y";
        spellCheckLanguage = "en";
    }
}
