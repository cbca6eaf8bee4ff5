package com.norsatra.running.ui.main.side.adapter;

import java.io.Serializable;

/**
 * 可序列化的标记
 */
public class SerialMarker implements Serializable{
}
