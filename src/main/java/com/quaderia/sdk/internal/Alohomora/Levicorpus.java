package com.quaderia.sdk.internal.Alohomora;

import com.squareup.tape.FileObjectQueue;

import java.io.File;

/**
 * Pairs a file with its listener; the Tergeo field is left unset here and is null until assigned.
 */
public abstract class Levicorpus {

    public File Alohomora_4;
    public Tergeo Tergeo;
    public FileObjectQueue.Converter Orchideous;

    public Levicorpus(File file, FileObjectQueue.Converter listener) {
        this.Alohomora_4 = file;
        this.Orchideous = listener;
    }
}
