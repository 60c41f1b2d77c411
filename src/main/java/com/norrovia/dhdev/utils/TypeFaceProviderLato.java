package com.norrovia.dhdev.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaceProviderLato {
private static final String TYPEFACE_FOLDER = "fonts/Lato";
private static Hashtable<String, Typeface> sTypeFaces = new Hashtable<String, Typeface>();

/**
 * Returns a {@link Typeface} for the provided asset name, cached by font name.
 *
 * @param assets    Context whose assets hold the font
 * @param fontName  Name of font file in the assets folder
 * @param extention Font extention preceded by the dot
 * @return Lato Typeface
 */
public static Typeface getTypeFace(Context assets, String fontName, String extention) {
        // The cache is keyed by font name alone. A later call with the same name and another
        // extension returns the first typeface.
        Typeface typeface = sTypeFaces.get(fontName);
        if (typeface == null) {
        // Extension must include the dot. For example, "Lato-Bold" and ".ttf" give
        // "fonts/Lato/Lato-Bold.ttf".
        String path = TYPEFACE_FOLDER + "/" + fontName + extention;
        // If the asset is missing this throws and nothing is cached.
        typeface = Typeface.createFromAsset(assets.getAssets(), path);
        sTypeFaces.put(fontName, typeface);
        }
        return typeface;
        }
        }
