package com.brisavan.api;

/**
 * Constants shared by the push client.
 */
public interface Constants {
    byte[] EMPTY_BYTES = new byte[0];
}
