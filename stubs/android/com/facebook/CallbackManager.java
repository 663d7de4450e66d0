/*
 * Stand-in for the Facebook SDK type that Account declares; nothing here signs anyone in.
 */
package com.facebook;

public interface CallbackManager {
}
