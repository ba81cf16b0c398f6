/*
 * Drives the colour variants of a light. A fixed colour list sets the cycle order and the index
 * suffix that turns a light's file name into a coloured drawable name. setColorScaleForLight
 * cancels pending loads, hides the eyes and mouth, and starts an uncached Picasso load of the
 * coloured image. Its callback then shows or hides the eyes and mouth, re-enables touch and
 * decides whether the price container appears. setColorScaleForBackground loads the background the
 * same way, and each ELight keeps its colour in curColorScale, which getNextAndOverride advances.
 */
package com.elritor.Berceuse.nightlights.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.nightlights.customviews.LightEyesImageView;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.interfaces.IAMainDisableTouchListener;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HBackgrounds;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.transformations.LargeImagesBitmapTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import util.UDebug;
import util.UMisc;
import util.UScreen;
import util.UViews;

public class HLightColors {

    public static final boolean CUT_IMAGES_IN_HALF = true;
    /**
     * With 0 retries, a failed light image load goes straight to finishing without eyes and mouth.
     */
    public static final int PICASSO_IMAGE_LOAD_RETRIES = 0;

    /**
     * List order is the cycle order, and the index is the resource suffix; entry 0 holds the value
     * 0, which maps to no suffix.
     */
    private static List<Integer> mColors = new ArrayList<Integer>() {
        {
            add(0);
            add(Color.RED);
            add(Color.GREEN);
            add(Color.parseColor("#800080"));
            add(Color.CYAN);
            add(Color.YELLOW);
            add(Color.MAGENTA);
        }
    };

    public static int getFirst() {
        return mColors.get(0);
    }

    /**
     * For example, RED at index 1 gives GREEN, and MAGENTA, the last of seven, wraps to 0. A
     * colour not in the list, such as WHITE, jumps to RED.
     */
    public static int getNext(int current) {
        int idx = mColors.indexOf(current);
        if (idx == -1) {
            return mColors.get(1);
        }

        int count = mColors.size();
        if (count == ++idx) {
            return getFirst();
        }
        else {
            return mColors.get(idx);
        }
    }

    /**
     * getNextAndOverride :: return next, with override
     */
    public static int getNextAndOverride(ELight light) {
        int current = light.curColorScale;
        int idx = mColors.indexOf(current);
        if (idx == -1) {
            // something went wrong
            light.curColorScale = mColors.get(1);
            return light.curColorScale;
        }

        int count = mColors.size();
        if (count == ++idx) {
            // we are at the end, go back to start
            light.curColorScale = getFirst();
            return light.curColorScale;
        }
        else {
            light.curColorScale = mColors.get(idx);
            return light.curColorScale;
        }
    }

    public static void setColorScaleForLight(final Context ctx,
                                             final View price_container,
                                             final ImageView light_image,
                                             final ImageView eyes_image,
                                             final ImageView mouth_image,
                                             final ELight light,
                                             boolean mirror,
                                             final IAMainDisableTouchListener disableTouchCallback) {
        // Cancels loads still pending on these views, so a late callback from an earlier colour
        // cannot overwrite the new one.
        Picasso.get().cancelRequest(light_image);
        Picasso.get().cancelRequest(eyes_image);
        Picasso.get().cancelRequest(mouth_image);

        // WHITE is not in the colour list, so it gets the empty suffix and loads the plain file;
        // the next getNextAndOverride turns it into RED.
        if (light.curColorScale == 0) {
            // the first time - the "null color" states that we start with white
            light.curColorScale = Color.WHITE;
        }

        // The eyes and mouth stay hidden until the base image has loaded, so they never show over
        // an old or missing image.
        UViews.setVisibility(false, eyes_image, mouth_image);

        loadLightImageAsync(
                ctx,
                price_container,
                light_image,
                eyes_image,
                mouth_image,
                light,
                PICASSO_IMAGE_LOAD_RETRIES,
                disableTouchCallback
        );
    }

    /**
     * The image box is 90% of the screen width, with a 0.75 width-to-height ratio, so a 1080-pixel
     * screen gives 972 by 1296. The bitmap is neither read from nor stored in Picasso's memory
     * cache.
     */
    private static void loadLightImageAsync(final Context ctx,
                                            final View price_container,
                                            final ImageView light_image,
                                            final ImageView eyes_image,
                                            final ImageView mouth_image,
                                            final ELight light,
                                            final int picassoRetries,
                                            final IAMainDisableTouchListener disableTouchCallback) {
        int imgWidth;
        int imgHeight;

        imgWidth = (int) (UScreen.getScreenWidth(ctx) * .90f);
        float ratio = .75f;
        imgHeight = (int) (imgWidth / ratio);

        Picasso.get()
                .load(getColoredAnimalResIdFromLight(ctx, light))
                .transform(new LargeImagesBitmapTransform(imgWidth, imgHeight))
                .resize(imgWidth, imgHeight)
                .centerInside()
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(light_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        onLoadImagesFinished(
                                light_image,
                                price_container,
                                eyes_image,
                                mouth_image,
                                light,
                                true,
                                disableTouchCallback
                        );
                    }

                    @Override
                    public void onError(Exception e) {
                        UDebug.toastLong(ctx, "OUPS 1");

                        // retry while retries remain, otherwise finish without eyes and mouth
                        if (picassoRetries <= 0) {
                            UViews.setVisibility(false, eyes_image, mouth_image);

                            onLoadImagesFinished(
                                    light_image,
                                    price_container,
                                    eyes_image,
                                    mouth_image,
                                    light,
                                    false,
                                    disableTouchCallback
                            );

                            return;
                        }

                        // Each retry passes one fewer, so the recursion stops once the count
                        // reaches 0.
                        loadLightImageAsync(
                                ctx,
                                price_container,
                                light_image,
                                eyes_image,
                                mouth_image,
                                light,
                                picassoRetries - 1,
                                disableTouchCallback
                        );
                    }
                });
    }

    /**
     * Sets the eyes and mouth visibility first. Then, only if the light and all three views exist,
     * it resets the eyes and re-enables touch. If any is missing, the problem is reported and
     * touch is left as the caller set it. eyes_image must be a LightEyesImageView.
     */
    private static void onLoadImagesFinished(ImageView light_image, View price_container, ImageView eyes_image, ImageView mouth_image, ELight light, boolean show, IAMainDisableTouchListener disableTouchCallback) {

        UViews.setVisibility(show, eyes_image, mouth_image);

        if (!UMisc.allObjectsExist(light, light_image, eyes_image, mouth_image)) {
            CrashReport.generateNonFatalException("Reason why eyes might not show up :: " + light + "|" + light_image + "|" + eyes_image + "|" + mouth_image);
            return;
        }
        else {
            ((LightEyesImageView) eyes_image).setDefaultEyes(show);

            if (disableTouchCallback != null) {
                disableTouchCallback.enableTouch();
            }
        }

        // show the price only if the light is not owned, the pack is not owned and the light was not redeemed as a gift
        try {
            // Debuggable builds never show the price. The HLights calls may throw
            // SingletonDataUnavailable, which leads to the exit below.
            if (UDebug.isDebuggable() || light.owned || HLights.instance().getValues().isPackOwned() || HLights.instance().haveRedeemedGift(light)) {
                return;
            }

            price_container.setVisibility(View.VISIBLE);
        } catch (SingletonDataUnavailable e) {
            if (light_image != null && light_image.getContext() != null) {
                // The context is cast to Activity, so the image view must belong to an activity.
                HSingletonDataUnavailable.instance().exitApplication((Activity) light_image.getContext());
            }
        }
    }

    /**
     * The box is 40% of the screen height, with a width 1.04 times that, so a 2000-pixel-high
     * screen gives 832 by 800. A light without a background image id returns before any load
     * starts.
     */
    public static void setColorScaleForBackground(final Context ctx, final ImageView image, final ELight light, final int picassoRetries) {
        try {
            Picasso.get().cancelRequest(image);

            int imgHeight = (int) (UScreen.getScreenHeight(ctx) * .40f);
            int imgWidth = (int) (imgHeight * 1.04f);

            if (HBackgrounds.instance().getBackgroundImageResById(light) == 0) {
                return;
            }
            Picasso.get()
                    .load(HBackgrounds.instance().getColoredBackgroundResIdFromLight(ctx, light))
                    .transform(new LargeImagesBitmapTransform(imgWidth, imgHeight))
                    .resize(imgWidth, imgHeight)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .noFade()
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (image != null) {
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            System.out.println("HLightColors.onError.setColorScaleForBackground");
                            // Retries recurse with one fewer until picassoRetries is 0; after that
                            // the failure is only printed.
                            if (picassoRetries > 0) {
                                setColorScaleForBackground(ctx, image, light, picassoRetries - 1);
                            }
                        }

                    });
        } catch (SingletonDataUnavailable e) {
            // Reached when HBackgrounds lacks its data; ctx must be an Activity for the cast.
            HSingletonDataUnavailable.instance().exitApplication((Activity) ctx);
        }
    }

    /**
     * Returns 0 for a null context or light. getIdentifier also returns 0 when no drawable has the
     * built name. ctx must be an Activity.
     */
    private static int getColoredAnimalResIdFromLight(Context ctx, ELight light) {
        if (ctx == null || light == null) { return 0; }

        // resource names are the light file plus the color index, e.g. orca_1
        String packageName = ((Activity) ctx).getPackageName();
        Resources res = ctx.getResources();

        UDebug.log("=== light :: " + light.file + getIndexFromColor(light.curColorScale));

        int result = res.getIdentifier(light.file + getIndexFromColor(light.curColorScale), "drawable", packageName);

        return result;
    }

    /**
     * indexOf compares Integer values, so GREEN at index 2 gives _2. Index 0 (the value 0) and
     * colours not in the list, such as WHITE, give the empty suffix.
     */
    public static String getIndexFromColor(Integer color) {
        int idx = mColors.indexOf(color);
        if (idx <= 0) {
            return "";
        }

        return "_" + idx;
    }

}
