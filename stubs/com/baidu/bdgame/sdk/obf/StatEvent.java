// Stand-in for the Baidu SDK's analytics event.
package com.baidu.bdgame.sdk.obf;

public class StatEvent {
    final int id;

    private StatEvent(int id) {
        this.id = id;
    }

    public static StatEvent get(int id) {
        return new StatEvent(id);
    }
}
