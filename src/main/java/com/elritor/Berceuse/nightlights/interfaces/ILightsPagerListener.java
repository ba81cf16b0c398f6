/*
 * Gives a lights pager access to the host's shared IosLikeDialog instance.
 */
package com.elritor.Berceuse.nightlights.interfaces;

import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;

public interface ILightsPagerListener
{
	IosLikeDialog getIosLikeDialog();
}
