/*
 * No-op ILightsAdapterListener: every callback does nothing, so a caller can hold a non-null
 * listener when no real host is attached.
 */
package com.elritor.Berceuse.nightlights.interfaces.dummy;

import com.elritor.Berceuse.nightlights.interfaces.ILightsAdapterListener;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;

public class DILightsAdapterListener implements ILightsAdapterListener
{
	@Override
	public void setNightlightImageColorScale(ELight light) { }

	@Override
	public void updateBrightnessAndAlpha(float newAlpha) { }

	@Override
	public void onLockImageClicked(ELight light) { }

	@Override
	public int getCurPagerIndex() { return 0; }
}
