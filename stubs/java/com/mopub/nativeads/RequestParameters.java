package com.mopub.nativeads;

import java.util.EnumSet;

/**
 * Stand-in for MoPub's native request parameters (the MoPub SDK is not served).
 */
public class RequestParameters {
    public enum NativeAdAsset { TITLE, ICON_IMAGE, CALL_TO_ACTION_TEXT }

    final EnumSet<NativeAdAsset> desiredAssets;

    private RequestParameters(EnumSet<NativeAdAsset> assets) {
        desiredAssets = assets;
    }

    public static class Builder {
        private EnumSet<NativeAdAsset> mAssets = EnumSet.allOf(NativeAdAsset.class);

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            mAssets = assets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(mAssets);
        }
    }
}
