package com.norsatra.running.markerimpl;

import com.norsatra.running.callbacks.Callbacks;

/**
 * Empty implementation of the Marker2 marker; it adds no members.
 */
public class MarkerImpl implements Callbacks.Marker2 {
}
