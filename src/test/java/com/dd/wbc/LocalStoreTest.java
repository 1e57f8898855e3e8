/*
 * Writes models through IcannPayDb into the bundled database and reads them back: the user with
 * profile status and cleanup, states, categories by id, parent and product, products joined with
 * their categories and images, and additional-info rows. Before each test the static helper is
 * cleared, so getInstance builds one for this test's application.
 */
package com.dd.wbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dd.wbc.Model.AdditionalInfoModel;
import com.dd.wbc.Model.CategoryModel;
import com.dd.wbc.Model.ImageModel;
import com.dd.wbc.Model.ProductsRecievedModel;
import com.dd.wbc.Model.StateModel;
import com.dd.wbc.Model.User;
import com.dd.wbc.Utils.ProfileUtility;
import com.dd.wbc.db.DbHelper;
import com.dd.wbc.db.IcannPayDb;
import com.dd.wbc.db.SqlQueries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IcannPayDb on the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final IcannPayDb db = new IcannPayDb();
    private DbHelper helper;

    @Before
    public void setUp() {
        IcannPayDb.dbhelp = null;
        helper = IcannPayDb.getInstance(RuntimeEnvironment.getApplication());
    }

    private static CategoryModel category(String id, String name, String parent) {
        CategoryModel category = new CategoryModel();
        category.setCategoryID(id);
        category.setCategoryName(name);
        category.setParentID(parent);
        // Every category gets the same total of "4", which is read back by id further down.
        category.setTotalProducts("4");
        return category;
    }

    private static ImageModel image(String path) {
        ImageModel image = new ImageModel();
        image.setMediaPath(path);
        image.setMediaType("image");
        return image;
    }

    @Test
    public void userIsStoredCountedAndCleanedUp() {
        assertFalse(db.checkIfAnyUserExists(helper));
        // With no stored user the profile status is 0; once this user is stored it becomes 2.
        assertEquals(0, ProfileUtility.getProfileStatus(RuntimeEnvironment.getApplication()));
        User user = new User();
        user.setId(7);
        user.setEmail("merchant@example.com");
        user.setSecurityQuestionId("2");
        user.setStoreName("null");
        user.setBankName("First Bank");
        user.setSwiftCode("FBNKUS33");
        db.addUser(helper, user);

        assertTrue(db.checkIfAnyUserExists(helper));
        User stored = db.getUserBasicInfo(helper);
        assertEquals("merchant@example.com", stored.getEmail());
        assertEquals("FBNKUS33", stored.getSwiftCode());
        assertEquals(2, ProfileUtility.getProfileStatus(RuntimeEnvironment.getApplication()));

        // cleanupDatabase works from a Context and removes the user row that getUserBasicInfo
        // reads.
        db.cleanupDatabase(RuntimeEnvironment.getApplication());
        assertNull(db.getUserBasicInfo(helper));
    }

    @Test
    public void statesComeBackWithTheirNotice() {
        // An empty table gives null rather than an empty list.
        assertNull(db.getAllStates(helper));
        StateModel state = new StateModel();
        state.setStateCode("CA");
        state.setStateName("California");
        state.setPaymentNotice("Notice");
        db.addState(helper, state);
        StateModel stored = db.getAllStates(helper).get(0);
        assertEquals("CA", stored.getStateCode());
        assertEquals("California", stored.getStateName());
        assertEquals("Notice", stored.getPaymentNotice());
    }

    @Test
    public void categoriesAreFoundByIdAndParent() {
        db.addCatogery(helper, category("1", "Drinks", "0"));
        db.addCatogery(helper, category("2", "Tea", "1"));
        db.addCatogery(helper, category("3", "Coffee", "1"));
        assertEquals(3, db.getAllCategories(helper).size());
        List<CategoryModel> children = db.getAllSubCategoriesOFParentId(helper, "1");
        // Children of parent "1" come back in insertion order.
        assertEquals(Arrays.asList("Tea", "Coffee"), Arrays.asList(children.get(0).getCategoryName(), children.get(1).getCategoryName()));
        assertEquals("Coffee", db.getCategory(helper, "3").getCategoryName());
        assertEquals("4", db.getCategory(helper, "3").getTotalProducts());
        assertTrue(db.checkIfCategoryAlreadyExists(helper, "2"));
        // An id containing quotes matches no row, so it is compared as a literal value and cannot
        // change the query.
        assertFalse(db.checkIfCategoryAlreadyExists(helper, "2' OR '1'='1"));

        // addCategory, unlike addCatogery, stores the category against a product id, which
        // queryGetCategoryByProductId then finds.
        CategoryModel ofProduct = category("2", "Tea", "1");
        ofProduct.setProductId("p9");
        db.addCategory(helper, ofProduct);
        Cursor cursor = helper.execQuery(SqlQueries.getInstance().queryGetCategoryByProductId("p9"), null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Tea", cursor.getString(cursor.getColumnIndex("category_name")));
        cursor.close();
    }

    @Test
    public void productsJoinCategoriesAndImagesAndListNewestFirst() {
        ProductsRecievedModel older = new ProductsRecievedModel();
        older.setProductId("p1");
        older.setName("Green tea");
        older.setPrice("2.50");
        older.setCreated("2024-01-05 10:00:00");
        older.setCategoryModels(new ArrayList<>(Arrays.asList(category("3", "Tea", "1"), category("7", "Hot", "2"))));
        older.setImageModels(new ArrayList<>(Arrays.asList(image("a.jpg"), image("b.jpg"))));
        db.addProduct(helper, older);
        ProductsRecievedModel newer = new ProductsRecievedModel();
        newer.setProductId("p2");
        newer.setName("Espresso");
        newer.setCreated("2024-03-01 09:00:00");
        db.addProduct(helper, newer);

        assertTrue(db.checkIfProductAlreadyExists(helper, "p1"));
        assertFalse(db.checkIfProductAlreadyExists(helper, "p3"));
        List<ProductsRecievedModel> products = db.getAllProducts(helper);
        // The product with the later created timestamp is listed first.
        assertEquals("Espresso", products.get(0).getName());
        ProductsRecievedModel stored = products.get(1);
        // A product's categories come back merged into one model with comma-joined values, "3" and
        // "7" giving "3,7".
        assertEquals("3,7", stored.getCategoryModels().get(0).getCategoryID());
        assertEquals("Tea,Hot", stored.getCategoryModels().get(0).getCategoryName());
        // The parent id is not joined: only "1" comes back, although the second category's parent
        // is "2".
        assertEquals("1", stored.getCategoryModels().get(0).getParentID());
        assertEquals("a.jpg,b.jpg", stored.getImageModels().get(0).getMediaPath());
        assertEquals("image,image", stored.getImageModels().get(0).getMediaType());
        // A product with no categories still gets one category model, with a null id.
        assertNull(products.get(0).getCategoryModels().get(0).getCategoryID());
    }

    @Test
    public void additionalInfoGetsTheTablesIds() {
        assertNull(db.getAllAdditionalInfo(helper));
        for (String name : new String[] {"Table 4", "Takeaway"}) {
            AdditionalInfoModel info = new AdditionalInfoModel();
            info.setName(name);
            db.addAdditionalInfo(helper, info);
        }
        List<AdditionalInfoModel> stored = db.getAllAdditionalInfo(helper);
        // Ids are assigned by the table in insert order, starting at 1.
        assertEquals(1, stored.get(0).getId());
        assertEquals(2, stored.get(1).getId());
        assertEquals("Takeaway", stored.get(1).getName());
    }
}
