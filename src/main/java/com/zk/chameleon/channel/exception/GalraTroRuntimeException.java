/*
 * Unchecked exception carrying only a message, passed straight to RuntimeException.
 */
package com.zk.chameleon.channel.exception;

public class GalraTroRuntimeException extends RuntimeException {
    public GalraTroRuntimeException(String message) {
        super(message);
    }
}
