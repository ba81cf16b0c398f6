/*
 * Holds one constant string for the billing public key.
 */
package com.elritor.Berceuse.iab.constants;

public class CIab {
	public static final String IAB_PUBLIC_KEY = 
			"YOUR_IAB_PUBLIC_KEY";
}
