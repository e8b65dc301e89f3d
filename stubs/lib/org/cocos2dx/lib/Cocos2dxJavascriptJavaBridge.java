// Stand-in for the Cocos2dx script bridge: the script the native side evaluates is printed
// ("eval> ...") and kept for the host's checks instead of being run by a JS engine.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        EVALUATED.add(script);
        System.out.println("eval> " + script);
        return 0;
    }
}
