/*
 * Creates SourceSansPro typefaces from asset files and keeps them in a static Hashtable, so repeat
 * requests for a font name reuse one Typeface.
 */
package com.norrovia.dhdev.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaceProviderSourceSans {
private static final String TYPEFACE_FOLDER = "fonts/SourceSansPro";
private static Hashtable<String, Typeface> sTypeFaces = new Hashtable<String, Typeface>();

public static Typeface getTypeFace(Context assets, String fontName,String extension) {
        Typeface typeface = sTypeFaces.get(fontName);
        if (typeface == null) {
        // The path is folder, name and extension: "Regular" with ".ttf" gives
        // fonts/SourceSansPro/Regular.ttf. Only the name keys the cache.
        String path = TYPEFACE_FOLDER + "/" + fontName+extension;
        typeface = Typeface.createFromAsset(assets.getAssets(), path);
        sTypeFaces.put(fontName, typeface);
        }
        return typeface;
        }

        }
