/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev623844.app779556;

public final class AppHolder {

}
