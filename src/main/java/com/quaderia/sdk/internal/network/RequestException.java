package com.quaderia.sdk.internal.network;

import java.io.IOException;

/**
 * Requests that fail to execute should throw this exception containing the error code.
 *
 */
public final class RequestException extends IOException
{
    /**
     * Passed by execute to fail; AppStartRequest uses 3 and -2.
     */
    final int code;

    public RequestException(int code)
    {
        super("Failed to execute network request, code " + code);
        this.code = code;
    }
}
