/*
 * Two int version counters, one for backgrounds and one for lights.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

@SuppressWarnings("unused")
public class EVersions
{
	public int backgrounds, lights;
}
