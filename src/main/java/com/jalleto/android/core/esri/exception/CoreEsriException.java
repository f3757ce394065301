/*
 * Unchecked exception holding only a message, so callers need not declare or catch it.
 */
package com.jalleto.android.core.esri.exception;

/**
 * 地图框架运行时异常
 */
public class CoreEsriException extends RuntimeException {

    public CoreEsriException(String message) {
        super(message);
    }
}
