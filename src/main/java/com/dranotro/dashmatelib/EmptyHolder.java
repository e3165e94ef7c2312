/*
 * Public final class with no members beyond the implicit default constructor.
 */
package com.dranotro.dashmatelib;

public final class EmptyHolder {
}
