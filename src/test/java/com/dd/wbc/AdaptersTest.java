/*
 * Renders rows from four adapters into a shared ListView parent under Robolectric and reads back
 * their views. The item rows check price arithmetic, the count line, the name fallback and the
 * placeholder image. The category rows check the names and that the tick follows the selected IDs,
 * including on a recycled row. The additional-info filter checks which entries a search covers and
 * what happens when nothing matches.
 */
package com.dd.wbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.wbc.Model.AdditionalInfoModel;
import com.dd.wbc.Model.CategoryModel;
import com.dd.wbc.Model.ProductModel;
import com.dd.wbc.adapters.AdditionalInfoAdapter;
import com.dd.wbc.adapters.AllListItemsAdapter;
import com.dd.wbc.adapters.CatalogueCategoryAdapter;
import com.dd.wbc.adapters.CategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list adapters that no screen binds yet, bound to a list.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Used only as the parent argument to getView, so inflated rows get proper layout params.
     */
    private final ListView list = new ListView(context);

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void itemRowsShowTotalsNamesAndThePlaceholder() {
        ProductModel tea = new ProductModel();
        tea.setProductName("Green tea");
        tea.setProductPrice("2.50");
        tea.setCounter(3);
        ProductModel unnamed = new ProductModel();
        unnamed.setProductPrice("4");
        unnamed.setCounter(1);
        AllListItemsAdapter adapter = new AllListItemsAdapter(context, R.layout.row_all_items, Arrays.asList(tea, unnamed));

        View first = adapter.getView(0, null, list);
        // Total is counter times price, formatted with two decimals: 3 × 2.50 gives "$7.50", and
        // the breakdown line reads "3  X 2.50" with two spaces.
        assertEquals("$7.50", text(first, R.id.tv_amount));
        assertEquals("3  X 2.50", text(first, R.id.tv_amount_number));
        assertEquals("Green tea", text(first, R.id.tv_item));
        View second = adapter.getView(1, null, list);
        assertEquals("$4.00", text(second, R.id.tv_amount));
        // A counter of 1 hides the count-times-price line rather than showing "1  X 4".
        assertEquals(View.GONE, second.findViewById(R.id.tv_amount_number).getVisibility());
        // A product with no name is labelled "Item " plus its position plus one, so position 1
        // gives "Item 2".
        assertEquals("Item 2", text(second, R.id.tv_item));
        ImageView image = second.findViewById(R.id.imageView);
        assertEquals(R.drawable.placeholdercalculator, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryRowsShowNamesAndTickTheSelected() {
        CatalogueCategoryAdapter catalogue = new CatalogueCategoryAdapter(context, R.layout.row_catalogue_category,
                Arrays.asList("Drinks", "Snacks"));
        assertEquals("Snacks", text(catalogue.getView(1, null, list), R.id.tv_category));

        CategoryModel tea = new CategoryModel();
        tea.setCategoryID("2");
        tea.setCategoryName("Tea");
        CategoryModel coffee = new CategoryModel();
        coffee.setCategoryID("3");
        coffee.setCategoryName("Coffee");
        // Selected IDs are Integers while category IDs are Strings; coffee's "3" matches the
        // selected 3, tea's "2" does not.
        CategoryAdapter adapter = new CategoryAdapter(context, R.layout.row_dialogue_category, Arrays.asList(tea, coffee),
                new ArrayList<>(Arrays.asList(3)));
        View teaRow = adapter.getView(0, null, list);
        assertEquals("Tea", text(teaRow, R.id.tv_category_name));
        assertFalse(((CheckBox) teaRow.findViewById(R.id.iv_tick)).isChecked());
        View coffeeRow = adapter.getView(1, null, list);
        assertTrue(((CheckBox) coffeeRow.findViewById(R.id.iv_tick)).isChecked());

        // Rebinding the ticked coffee row for tea must clear the checkbox, or recycled rows would
        // carry a stale tick.
        View reused = adapter.getView(0, coffeeRow, list);
        assertEquals("Tea", text(reused, R.id.tv_category_name));
        assertFalse(((CheckBox) reused.findViewById(R.id.iv_tick)).isChecked());
    }

    /**
     * Filtering publishes its result asynchronously; the listener flips a one-element array, since
     * a lambda cannot assign a local, and waitUntil polls it.
     */
    private static void filter(AdditionalInfoAdapter adapter, String constraint) {
        boolean[] done = {false};
        adapter.getFilter().filter(constraint, count -> done[0] = true);
        TestSupport.waitUntil(() -> done[0]);
    }

    @Test
    public void additionalInfoSearchesAllEntriesAndKeepsRowsWhenNothingMatches() {
        ArrayList<AdditionalInfoModel> infos = new ArrayList<>();
        for (String name : new String[] {"Table 4", "Takeaway", "Delivery"}) {
            AdditionalInfoModel info = new AdditionalInfoModel();
            info.setName(name);
            infos.add(info);
        }
        AdditionalInfoAdapter adapter = new AdditionalInfoAdapter(context, R.layout.row_additional_info, infos);
        // "ta" matches "Table 4" and "Takeaway" but not "Delivery", leaving two rows.
        filter(adapter, "ta");
        assertEquals(2, adapter.getCount());
        assertEquals("Takeaway", text(adapter.getView(1, null, list), R.id.name));

        // A search with no match keeps the previous two rows instead of emptying the list.
        filter(adapter, "zz");
        assertEquals(2, adapter.getCount());
        assertEquals("Table 4", text(adapter.getView(0, null, list), R.id.name));

        // "DE" finds "Delivery", which the previous result had dropped, so each search runs over
        // all entries and ignores letter case.
        filter(adapter, "DE");
        assertEquals(1, adapter.getCount());
        assertEquals("Delivery", text(adapter.getView(0, null, list), R.id.name));
    }
}
