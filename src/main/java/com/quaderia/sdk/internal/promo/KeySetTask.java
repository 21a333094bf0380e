package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.Levicorpus.Alohomora.Incendio;
import com.quaderia.sdk.internal.Levicorpus.Tergeo;

import java.util.Set;

/**
 * Runnable that wraps the given id set in an Incendio and passes it to Tergeo.Alohomora(); the
 * source field is kept but not read here.
 */
public final class KeySetTask implements Runnable {
    final Flipendo	source;
    final Set	ids;

    public KeySetTask(Flipendo source, Set ids) {
        this.source = source;
        this.ids = ids;
    }

    @Override
    public final void run() {
        Incendio	task;

        task = new Incendio(ids);
        
        Tergeo.Alohomora()
            .Alohomora(task);
    }
}
