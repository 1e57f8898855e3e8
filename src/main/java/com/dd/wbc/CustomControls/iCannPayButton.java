/*
 * Button whose typeface is loaded from the app's assets according to the customFont attribute set
 * in its XML layout. The two constructors that receive an AttributeSet call parseAttributes after
 * the superclass constructor. parseAttributes reads the attribute, matches it case-insensitively
 * against the six name constants and calls setTypeface with the matching asset file. Only "bold"
 * loads futurabookbold.ttf; the other five names all load futurabook.ttf.
 */
package com.dd.wbc.CustomControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.dd.wbc.R;

public class iCannPayButton extends Button {

    private static final String BOLD = "bold";
    private static final String BOLD_COND = "boldcond";
    private static final String NORMAL = "normal";
    private static final String ITALIC = "italic";
    private static final String SEMI_BOLD = "semibold";
    private static final String COND = "cond";

    public iCannPayButton(Context context)
    {
        // Built from code with no attributes, so no custom typeface is applied and the default
        // Button typeface stays.
        super(context);
    }

    public iCannPayButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public iCannPayButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    @SuppressLint("DefaultLocale")
    private void parseAttributes(Context context, AttributeSet attrs)
    {
        TypedArray values =
                context.obtainStyledAttributes(attrs, R.styleable.iCannPayTextView);

        // The font name comes from the customFont attribute of the iCannPayTextView styleable.
        String typefaceValue = values.getString(R.styleable.iCannPayTextView_customFont);

        // A missing attribute falls back to "NORMAL", which matches the "normal" constant through
        // equalsIgnoreCase, so an unset customFont still gets futurabook.ttf.
        if (null == typefaceValue)
            typefaceValue = "NORMAL";

        // Each matching branch creates a new Typeface from assets on every inflation. A value that
        // matches none of the constants, such as "light", sets nothing and keeps the default
        // typeface.
        if (typefaceValue.equalsIgnoreCase(BOLD))
        {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabookbold.ttf"));
        }
        else if (typefaceValue.equalsIgnoreCase(BOLD_COND))
        {
        	 setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }
        else if (typefaceValue.equalsIgnoreCase(NORMAL))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(ITALIC))
        {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }
        else if (typefaceValue.equalsIgnoreCase(SEMI_BOLD)){
        	setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }
        else if (typefaceValue.equalsIgnoreCase(COND)){
        	setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }
        
        // Recycling hands the TypedArray back to the framework, so it has to come after the last
        // read from values.
        values.recycle();
    }

}
