/*
 * Supplies an Android Context on demand to objects that do not keep one themselves.
 */
package com.elritor.Berceuse.nightlights.interfaces;

import android.content.Context;

public interface IContextRequester
{
	Context requestContext();
}
