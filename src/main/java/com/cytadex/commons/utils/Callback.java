package com.cytadex.commons.utils;

/** Receives one value: a result, a clicked item or a link. */
public interface Callback<T> {
    void invoke(T value);
}
