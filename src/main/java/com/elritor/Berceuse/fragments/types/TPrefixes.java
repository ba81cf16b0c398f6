/*
 * Declares an empty public class with no fields or methods.
 */
package com.elritor.Berceuse.fragments.types;

public class TPrefixes {
}
