/*
 * A TextView that sets its typeface from a font file in the app's assets, in both the code and
 * XML-inflation constructors.
 */
package com.aldeza.recipes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSemicondensedBook extends TextView {

    private Typeface typeFace;

    public TextViewSemicondensedBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance loads its own copy of the font from assets when built.
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
        setTypeface(typeFace);
    }

    public TextViewSemicondensedBook(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
        setTypeface(typeFace);
    }
}
