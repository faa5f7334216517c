/*
 * Stand-in for the host reading app's image load error.
 */
package com.torbedor.iReader.cache.base;

public class ErrorVolley extends Exception {
    public ErrorVolley(String message) {
        super(message);
    }
}
