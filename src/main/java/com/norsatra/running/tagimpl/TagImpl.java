package com.norsatra.running.tagimpl;

import com.norsatra.running.callbacks.Callbacks;

/**
 * Empty implementation of the Tag marker; it adds no members.
 */
public class TagImpl implements Callbacks.Tag {
}
