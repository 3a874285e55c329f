/*
 * Applies the app's font, loaded from the asset named by App.FONT_NAME, to views, dialogs and
 * text. Most entry points load the typeface and then walk a view tree depth-first, with
 * setTypefaceOfViewGroup and setTypefaceOfView calling each other so every nested TextView gets
 * the font while other leaf views are left alone. Overloads are picked by the argument's
 * compile-time type, so an AlertDialog or TextView argument reaches its own overload and not the
 * View one.
 */
package com.dalvanix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanix.gps.temperature.App;

public class TypefaceUtility {

    public static void changeFont(Activity activity) {
        // android.R.id.content holds the Activity's own layout, so window decor outside it is not
        // styled.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Typeface typeFace = getFontTypeface(activity);
        setTypefaceOfViewGroup((ViewGroup) view, typeFace);
    }

    public static void changeFont(Activity activity, View v) {
        Typeface typeFace = getFontTypeface(activity);
        // Throws ClassCastException when v is not a ViewGroup.
        setTypefaceOfViewGroup((ViewGroup) v, typeFace);
    }

    public static void changeFont(Activity activity, TextView v) {
        Typeface typeFace = getFontTypeface(activity);
        if (v != null) {
            v.setTypeface(typeFace);
        }
    }

    /**
     * Any of these views may be absent, such as a negative button that was never set, and the
     * TextView overload skips nulls; call this after show.
     */
    public static void changeFont(Activity activity, AlertDialog alertDialog) {

        TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
        changeFont(activity, message);

        TextView positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        changeFont(activity, positiveButton);

        TextView negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        changeFont(activity, negativeButton);

        // The title has no public id constant, so its id is looked up by name in the android
        // package at runtime.
        TextView alertTitle = (TextView) alertDialog.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
        changeFont(activity, alertTitle);


    }


    public static void changeFont(Activity activity, ViewGroup view) {
        Typeface typeFace = getFontTypeface(activity);
        setTypefaceOfViewGroup(view, typeFace);
    }

    public static SpannableStringBuilder changeFont(Activity activity, String text) {
        Typeface typeFace = getFontTypeface(activity);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The Typeface object itself is set as a span over the whole text, with flags 0.
        spannable.setSpan(typeFace, 0, spannable.length(), 0);
        return spannable;
    }

    public static Typeface getFontTypeface(Activity activity) {
        // A new Typeface is created from assets on every call, with no caching.
        return Typeface.createFromAsset(activity.getAssets(), App.FONT_NAME);
    }

    public static void setTypefaceOfView(View v, Typeface typeFace) {
        // A null view or font does nothing, and an exception from one view is ignored so the
        // parent's loop goes on.
        if (typeFace != null && v != null) {
            try {
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(typeFace);
                } else if (v instanceof Button) {
                    ((Button) v).setTypeface(typeFace);
                } else if (v instanceof EditText) {
                    ((EditText) v).setTypeface(typeFace);
                } else if (v instanceof ViewGroup) {
                    setTypefaceOfViewGroup((ViewGroup) v, typeFace);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void setTypefaceOfViewGroup(ViewGroup root, Typeface typeFace) {
        if (typeFace != null && root != null) {
            for (int i = 0; i < root.getChildCount(); i++) {
                setTypefaceOfView(root.getChildAt(i), typeFace);
            }
        }
    }
}
