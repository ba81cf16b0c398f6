package com.elritor.Berceuse.facebook;

/**
 * Told how a post to a social network ended.
 */
public interface ISocialPostListener {
	void onSocialPostSuccess(int nNetworId);
	void onSocialPostFail(int nNetworId, int nErrorCode);
}
