/*
 * TextView that applies a typeface from the app's assets, chosen by the customFont attribute of
 * its own styleable, which the button and edit text also read. Construction with an AttributeSet
 * calls parseAttributes, which matches the attribute case-insensitively against eight names and
 * calls setTypeface once for a match. "bold" loads futurabookbold.ttf, "heavy" and "medium" load
 * the two .otf files, and the remaining five names load futurabook.ttf. Unrecognised names change
 * nothing.
 */
package com.dd.wbc.CustomControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dd.wbc.R;

public class iCannPayTextView extends TextView {

    private static final String BOLD = "bold";
    private static final String BOLD_COND = "boldcond";
    private static final String NORMAL = "normal";
    private static final String ITALIC = "italic";
    private static final String SEMI_BOLD = "semibold";
    private static final String COND = "cond";
    private static final String MEDIUM = "medium";
    private static final String HEAVY = "heavy";

    public iCannPayTextView(Context context)
    {
        // Constructed without attributes, so parseAttributes is skipped and the TextView keeps its
        // default typeface.
        super(context);
    }

    public iCannPayTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public iCannPayTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    @SuppressLint("DefaultLocale")
    private void parseAttributes(Context context, AttributeSet attrs)
    {
        TypedArray values =
                context.obtainStyledAttributes(attrs, R.styleable.iCannPayTextView);

        // customFont in the iCannPayTextView styleable carries the font name for all three custom
        // controls.
        String typefaceValue = values.getString(R.styleable.iCannPayTextView_customFont);

        // Null from an absent attribute turns into "NORMAL", which matches the "normal" constant
        // case-insensitively and yields futurabook.ttf.
        if (null == typefaceValue)
            typefaceValue = "NORMAL";

        // The checks run in order and stop at the first match, so each value triggers at most one
        // asset load. For example, "HEAVY" fails the first six tests and then loads
        // FuturaStd-Heavy.otf.
        if (typefaceValue.equalsIgnoreCase(BOLD))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabookbold.ttf"));
        else if (typefaceValue.equalsIgnoreCase(BOLD_COND))
        	 setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(NORMAL))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(ITALIC))
        {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }
        else if (typefaceValue.equalsIgnoreCase(SEMI_BOLD)){
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }else if (typefaceValue.equalsIgnoreCase(COND)){
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        }else if (typefaceValue.equalsIgnoreCase(HEAVY)){
            // The heavy and medium names exist only in this control; given to the button or edit
            // text, they match nothing there and leave the default typeface.
            setTypeface(Typeface.createFromAsset(context.getAssets(), "FuturaStd-Heavy.otf"));
        }else if (typefaceValue.equalsIgnoreCase(MEDIUM)){
            setTypeface(Typeface.createFromAsset(context.getAssets(), "FuturaStd-Medium.otf"));
        }

        // Must follow the last read from values, since a recycled TypedArray is returned to the
        // framework for reuse.
        values.recycle();
    }
}
