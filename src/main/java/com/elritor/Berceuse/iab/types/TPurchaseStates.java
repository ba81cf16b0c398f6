/*
 * Integer codes 0, 1 and 2 for the purchased, canceled and refunded purchase states.
 */
package com.elritor.Berceuse.iab.types;

/**
 * IAB purchase states
 */
public class TPurchaseStates {
    public static final int PURCHASED = 0;
    public static final int CANCELED = 1;
    public static final int REFUNDED = 2;
}
