package com.Zalrafen.BenIQ.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;

/**
 * A TextView drawn in one of the fonts in assets, chosen by name: in code with setFont, or in a
 * layout with the customFont attribute ("OpenSans", "OPENSANS_ITALIC" or "FontAwesome").
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String font = a.getString(R.styleable.CustomFontTextView_customFont);
        a.recycle();
        if (font != null) {
            setFont(context, font);
        }
    }

    public void setFont(Context ctx, String font) {
        String asset = "OpenSans-Regular.ttf";
        if (font.equalsIgnoreCase("OPENSANS_ITALIC")) {
            asset = "OpenSans-Italic.ttf";
        } else if (font.equalsIgnoreCase("FontAwesome")) {
            asset = "fontawesome-webfont.ttf";
        }
        setTypeface(Typeface.createFromAsset(ctx.getAssets(), asset));
    }
}
