package com.quaderia.sdk.internal;

/**
 * The current session: its id, the advertising id with its tracking flag, whether it is new and
 * when it was last used.
 */
public final class Session {
    public String id;
    public String idfa;
    public boolean useIdfa;
    public boolean isNew;
    public long lastUsed;

    public Session(String id, boolean isNew) {
        this.id = id;
        this.isNew = isNew;
        // lastUsed starts at creation time in epoch milliseconds. idfa stays null and useIdfa
        // false until setAdvertisingId is called.
        this.lastUsed = System.currentTimeMillis();
    }

    public final void setAdvertisingId(String idfa, boolean tracking) {
        this.idfa = idfa;
        this.useIdfa = tracking;
    }
}
