/*
 * Receives the string resource id of the IosLikeDialog button the user tapped.
 */
package com.elritor.Berceuse.nightlights.ioslikedialog;

public interface IIosLikeDialogListener
{
	void onIosLikeDialogBtnsClick(int btn_id);
}
