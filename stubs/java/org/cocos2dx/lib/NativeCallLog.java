package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's native side (its library is not here): each call that the
 * Java layer makes into the engine is printed and kept here, in order, for a test or the host to
 * read. The Shadow* classes beside it receive the `native` calls.
 */
public class NativeCallLog {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String strName, Object... args) {
        StringBuilder sb = new StringBuilder(strName).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ",").append(args[i]);
        }
        String strCall = sb.append(')').toString();
        System.out.println("[engine] " + strCall);
        calls.add(strCall);
    }
}
