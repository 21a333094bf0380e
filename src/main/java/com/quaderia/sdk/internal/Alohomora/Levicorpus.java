package com.quaderia.sdk.internal.Alohomora;

import com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous;

import java.io.File;

/**
 * Pairs a file with its listener; the Tergeo field is left unset here and is null until assigned.
 */
public abstract class Levicorpus {

    public File Alohomora_4;
    public Tergeo Tergeo;
    public Orchideous.Alohomora Orchideous;

    public Levicorpus(File file, Orchideous.Alohomora listener) {
        this.Alohomora_4 = file;
        this.Orchideous = listener;
    }
}
