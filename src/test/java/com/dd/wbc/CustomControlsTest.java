/*
 * Checks which font asset each custom control loads from its customFont attribute, reading the
 * typeface's family name through Robolectric's shadow. The text view maps bold, heavy in any case,
 * and medium to their assets, and falls back to the book font when the attribute is absent. The
 * button knows only bold and sends other names to the book font. Unknown names leave the text view
 * and the edit text on the platform typeface.
 */
package com.dd.wbc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dd.wbc.CustomControls.iCannPayButton;
import com.dd.wbc.CustomControls.iCannPayEditText;
import com.dd.wbc.CustomControls.iCannPayTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomControlsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AttributeSet font(String name) {
        // With a null name no attribute is added, which models a control declared without
        // customFont.
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (name != null) {
            builder.addAttribute(R.attr.customFont, name);
        }
        return builder.build();
    }

    private static String asset(TextView view) {
        Typeface typeface = view.getTypeface();
        // A null typeface yields null, so a missing font shows up as a clean assertion mismatch.
        return typeface == null ? null : shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void controlsTakeTheFontTheirFirstAttributeNames() {
        assertEquals("futurabookbold.ttf", asset(new iCannPayTextView(activity, font("bold"))));
        // "HEAVY" still resolves, so the name is compared without regard to case.
        assertEquals("FuturaStd-Heavy.otf", asset(new iCannPayTextView(activity, font("HEAVY"))));
        assertEquals("FuturaStd-Medium.otf", asset(new iCannPayTextView(activity, font("medium"))));
        assertEquals("futurabook.ttf", asset(new iCannPayTextView(activity, font(null))));
        assertEquals("futurabookbold.ttf", asset(new iCannPayButton(activity, font("bold"))));
        // The button sends an unlisted name to the book font rather than keeping the platform one.
        assertEquals("futurabook.ttf", asset(new iCannPayButton(activity, font("italic"))));
        // The edit text gets the book font even when asked for bold.
        assertEquals("futurabook.ttf", asset(new iCannPayEditText(activity, font("bold"))));
    }

    @Test
    public void anUnknownFontNameKeepsThePlatformFont() {
        // A plain TextView's typeface is the baseline that unknown names must leave unchanged.
        Typeface platform = new TextView(activity).getTypeface();
        assertEquals(platform, new iCannPayTextView(activity, font("fancy")).getTypeface());
        assertEquals(platform, new iCannPayEditText(activity, font("fancy")).getTypeface());
    }
}
