/*
 * Declares one no-argument callback, onClosed, that implementers supply and callers invoke.
 */
package com.norrovia.dhdev.vuukle;

public interface DialogCancelListener {
    void onClosed();
}
