/*
 * Loads a font file from the assets "fonts/" folder and applies it to text views. Overloads take
 * either a single view or a varargs list, and they return early on a null context, view, list or
 * font name. Each call builds a new Typeface with createFromAsset rather than reusing one. One
 * overload also sets the text size in sp, shrunk on tvdpi screens by correctFontByDensity.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

@SuppressWarnings("ALL")
public class UFont
{
    private static final String ASSETS_FONT_FOLDER_PATH = "fonts/";

    // AVAILABLE FONTS
    public static final String FONT_CHALKBOARD_BOLD = "Chalkboard_Bold.ttf";

    private static Typeface getTypefaceFromAssets(Context ctx, String fontName)
    {
        // The font name is appended to the folder path, for example "fonts/Chalkboard_Bold.ttf"
        // for FONT_CHALKBOARD_BOLD.
        return Typeface.createFromAsset(ctx.getAssets(), ASSETS_FONT_FOLDER_PATH + fontName);
    }

    public static final void assignFontFromAssets(Context ctx, String fontName, TextView... list)
    {
        if (ctx == null || list == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face == null)
            return;

        // Null entries in the list are skipped, so a partly filled array still styles the views
        // that exist.
        for (TextView tv : list)
            if (tv != null)
                tv.setTypeface(face);
    }

    public static final void assignFontFromAssets(Context ctx, String fontName, EditText... list)
    {
        if (ctx == null || list == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face == null)
            return;

        // EditText extends TextView, so the loop can iterate the EditText array as TextView.
        for (TextView tv : list)
            if (tv != null)
                tv.setTypeface(face);
    }

    public static final void assignFontFromAssets(final Context ctx, final TextView view, String fontName)
    {
        if (ctx == null || view == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face == null)
            return;

        view.setTypeface(face);
    }

    public static final void assignFontFromAssets(final Context ctx,
                                                  final TextView view,
                                                  final String fontName,
                                                  float textSizeAcrossAllDeviceInPixels)
    {
        if (ctx == null || view == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face != null)
            view.setTypeface(face);

        // The size is applied in sp units, not pixels. It passes through correctFontByDensity
        // first, and the size is set even when the typeface could not be loaded.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, correctFontByDensity(ctx, textSizeAcrossAllDeviceInPixels));
    }

    public static final void assignFontFromAssets(Context ctx, EditText view, String fontName)
    {
        if (ctx == null || view == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face == null)
            return;

        view.setTypeface(face);
    }

    public static final void assignFontFromAssets(final Context ctx, final Button button, String fontName)
    {
        if (ctx == null || button == null || fontName == null)
            return;

        Typeface face = getTypefaceFromAssets(ctx, fontName);

        if (face == null)
            return;

        button.setTypeface(face);
    }

    private static final float correctFontByDensity(Context ctx, float init)
    {
        // shrink text on 213 dpi (tvdpi) screens
        if(ctx.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_TV)
        {
            // Scales the size to six sevenths on DENSITY_TV screens. For example, 14 becomes 12
            // and 21 becomes 18. All other densities keep the size unchanged.
            init = init-(init/7f);
        }
        return init;
    }
}
