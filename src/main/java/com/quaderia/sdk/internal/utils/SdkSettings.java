/*
 * Declares an empty final class with no fields or methods.
 */
package com.quaderia.sdk.internal.utils;

public final class SdkSettings {
}
