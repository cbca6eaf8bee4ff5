package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Declared as a field of PayPopWin, never used.
 */
public class PayPopData implements Serializable {
}
