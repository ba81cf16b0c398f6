/*
 * Callbacks through which a lights adapter reaches its host for a light's colour scale, a new
 * alpha value, lock-image taps and the current pager index.
 */
package com.elritor.Berceuse.nightlights.interfaces;

import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;

public interface ILightsAdapterListener
{
	void setNightlightImageColorScale(ELight light);
	void updateBrightnessAndAlpha(float newAlpha);
	void onLockImageClicked(ELight light);
	int getCurPagerIndex();
}
