/*
 * Minimal message contract: an error flag, a message string and format arguments.
 */
package com.solnotor.util.service;

public interface IServiceResponseMessage {
    boolean isError();
    String getMessage();
    Object[] getArguments();
}
