package com.ralnevex.sdk.adapter;

/**
 * The adapter kept by RalnevexAdapterHolder; no member is called on it.
 */
public interface RalnevexAdapter {
}
