/*
 * EditText that takes its typeface from the customFont attribute in its layout XML, read through
 * the iCannPayTextView styleable. The attribute-taking constructors run parseAttributes once the
 * superclass is built. It compares the value case-insensitively with six names, and any of the six
 * loads futurabook.ttf from assets, including "bold". An unknown name leaves the default typeface
 * in place.
 */
package com.dd.wbc.CustomControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dd.wbc.R;

public class iCannPayEditText extends EditText {

    private static final String BOLD = "bold";
    private static final String BOLD_COND = "boldcond";
    private static final String NORMAL = "normal";
    private static final String ITALIC = "italic";
    private static final String SEMI_BOLD = "semibold";
    private static final String COND = "cond";

    public iCannPayEditText(Context context)
    {
        // No AttributeSet is passed here, so parseAttributes never runs and the default EditText
        // typeface is kept.
        super(context);
    }

    public iCannPayEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public iCannPayEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs)
    {
        TypedArray values =
                context.obtainStyledAttributes(attrs, R.styleable.iCannPayTextView);

        // Reads customFont from the iCannPayTextView styleable, the same array the button and text
        // view use.
        String typefaceValue = values.getString(R.styleable.iCannPayTextView_customFont);

        // Null becomes "NORMAL", which equalsIgnoreCase matches to the "normal" constant, so an
        // EditText with no customFont still gets futurabook.ttf.
        if (null == typefaceValue)
            typefaceValue = "NORMAL";

        // With every branch loading the same asset, the chain only separates the six known names
        // from unknown ones, which fall through without calling setTypeface.
        if (typefaceValue.equalsIgnoreCase(BOLD))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(BOLD_COND))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(NORMAL))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(ITALIC))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(SEMI_BOLD))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        else if (typefaceValue.equalsIgnoreCase(COND))
            setTypeface(Typeface.createFromAsset(context.getAssets(), "futurabook.ttf"));
        // Called after the single getString, because values can't be read once it has been
        // recycled.
        values.recycle();
    }



}
