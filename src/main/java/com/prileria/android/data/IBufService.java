package com.prileria.android.data;

/**
 * A local data buffer whose cached tables can be marked expired.
 */
public interface IBufService {

    /**
     * Whether the buffered data of the table class is expired (must be fetched again).
     */
    <T> boolean isExpireBuf(Class<T> tcls);

    <T> void expireBuf(Class<T> tcls, boolean expired);
}
