/*
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service here: enable() and
 * addAlias() do nothing (addAlias answers true).
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {
    }

    public boolean addAlias(String alias, String type) throws Exception {
        return true;
    }
}
