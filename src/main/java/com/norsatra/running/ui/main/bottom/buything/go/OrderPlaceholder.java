/*
 * Empty public class in the go package, with no fields or methods.
 */
package com.norsatra.running.ui.main.bottom.buything.go;

public class OrderPlaceholder {
}
