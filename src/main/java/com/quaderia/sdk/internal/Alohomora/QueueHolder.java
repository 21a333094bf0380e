package com.quaderia.sdk.internal.Alohomora;

import com.squareup.tape.FileObjectQueue;

import java.io.File;

/**
 * Pairs a file with its converter; the queue field is left unset here and is null until assigned.
 */
public abstract class QueueHolder {

    /**
     * The fields are public so that callers can pass directory and converter on to the initializer
     * tasks.
     */
    public File directory;
    public AnalyticsQueue queue;
    public FileObjectQueue.Converter converter;

    public QueueHolder(File directory, FileObjectQueue.Converter converter) {
        this.directory = directory;
        this.converter = converter;
    }
}
