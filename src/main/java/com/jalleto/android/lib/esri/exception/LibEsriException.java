/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.jalleto.android.lib.esri.exception;

/**
 * 地图控件运行时异常
 */
public class LibEsriException extends RuntimeException {

    public LibEsriException(String message) {
        super(message);
    }
}
