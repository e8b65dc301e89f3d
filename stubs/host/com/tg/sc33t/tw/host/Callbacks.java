// Part of the script console (the host): callbacks that print what the SDK hands back to the
// game's Java side.
package com.tg.sc33t.tw.host;

import com.cyrelia.platform37.SqSimpleCallback;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Callbacks {
    private Callbacks() {
    }

    static boolean isCallback(Class<?> type) {
        return type == SqSimpleCallback.class
                || (type.isInterface() && type != Map.class && type != List.class && type != CharSequence.class);
    }

    static Object printing(Class<?> type, String name) {
        if (type == SqSimpleCallback.class) {
            return new SqSimpleCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    System.out.println("callback> " + name + " onSuccess " + o);
                }

                @Override
                public void onFailed(int code, String msg) {
                    System.out.println("callback> " + name + " onFailed " + code + " " + msg);
                }
            };
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : name;
            }
            System.out.println("callback> " + name + " " + method.getName() + " " + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }
}
