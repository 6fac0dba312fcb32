/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrovia.ble;

public final class Constants {
}
