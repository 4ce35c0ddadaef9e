/*
 * Declares an empty public class in com.yd.google with no members.
 */
package com.yd.google;

public class GgPlaceholder {
}
