/*
 * No-op ILightsPagerListener whose getIosLikeDialog returns null, so callers must null-check the
 * dialog they get.
 */
package com.elritor.Berceuse.nightlights.interfaces.dummy;

import com.elritor.Berceuse.nightlights.interfaces.ILightsPagerListener;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;

public class DILightsPagerListener implements ILightsPagerListener
{
	@Override public IosLikeDialog getIosLikeDialog() { return null; }
}
