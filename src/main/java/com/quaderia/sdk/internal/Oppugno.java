package com.quaderia.sdk.internal;

/**
 * The current session: its id, the advertising id with its tracking flag, whether it is new and
 * when it was last used.
 */
public final class Oppugno {
    public String Alohomora;
    public String Orchideous;
    public boolean Tergeo;
    public boolean Flipendo;
    public long Levicorpus;

    public Oppugno(String id, boolean isNew) {
        this.Alohomora = id;
        this.Flipendo = isNew;
        this.Levicorpus = System.currentTimeMillis();
    }

    public final void Alohomora(String idfa, boolean tracking) {
        this.Orchideous = idfa;
        this.Tergeo = tracking;
    }
}
