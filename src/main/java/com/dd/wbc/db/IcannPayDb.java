/*
 * Maps the app's model objects to and from rows of the IcannPay, categories, category, products,
 * states and additionalinfo tables. Each add method copies model fields into ContentValues and
 * hands them to DbHelper.addRecord. Each read method asks SqlQueries for a SELECT, runs it through
 * DbHelper.execQuery, copies columns by name back into models and closes the cursor. Most methods
 * take the DbHelper to use as a parameter, while getInstance and cleanupDatabase go through one
 * lazily created static helper. Products keep their categories and images as comma-joined strings
 * in single columns, and reading a product back yields one category model and one image model
 * holding those joined strings.
 */
package com.dd.wbc.db;

import static com.dd.wbc.db.DBColumnsAndTables.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dd.wbc.Model.AdditionalInfoModel;
import com.dd.wbc.Model.CategoryModel;
import com.dd.wbc.Model.ImageModel;
import com.dd.wbc.Model.ProductsRecievedModel;
import com.dd.wbc.Model.StateModel;
import com.dd.wbc.Model.User;

import java.util.ArrayList;
import java.util.List;

public class IcannPayDb

{
	public static DbHelper dbhelp;

	/**
	 * Builds the helper on the first call with that call's Context; every later call returns the
	 * same object whatever Context it passes.
	 */
	public static DbHelper getInstance(Context context) {
		if (dbhelp == null) {
			dbhelp = new DbHelper(context);
		}
		return dbhelp;
	}

	public void addUser(DbHelper dbHelp, User registerUserModel) {
		ContentValues registerUserData = new ContentValues();

		// Each put stores the getter's value as it is; a null value becomes SQL NULL in that
		// column.
		registerUserData.put(COLUMN_USER_ID, registerUserModel.getId());
		registerUserData.put(COLUMN_TOKEN, registerUserModel.getAccessToken());
		registerUserData.put(COLUMN_STORE_ID, registerUserModel.getStoreId());
		registerUserData
				.put(COLUMN_FIRST_NAME, registerUserModel.getFirstName());
		registerUserData.put(COLUMN_LAST_NAME, registerUserModel.getLastName());
		registerUserData.put(COLUMN_EMAIL, registerUserModel.getEmail());
		registerUserData.put(COLUMN__SECURITY_QUESTION,
				registerUserModel.getSecurityQuestionId());
		registerUserData.put(COLUMN_SECURITY_ANSWER,
				registerUserModel.getSecurityAnswer());
		registerUserData.put(COLUMN_BANK_ID, registerUserModel.getBankId());
		registerUserData.put(COLUMN_BANK_NAME, registerUserModel.getBankName());
		registerUserData.put(COLUMN_BANK_ADDRESS,
				registerUserModel.getBankAddress());
		// The swift code is stored under the BankCode column, and getUserBasicInfo reads it back
		// into setSwiftCode.
		registerUserData.put(COLUMN_BANK_CODE, registerUserModel.getSwiftCode());
		registerUserData.put(COLUMN_ACCOUNT_NUMBER,
				registerUserModel.getAccountNumber());
		registerUserData.put(COLUMN_ACCOUNT_TITLE,
				registerUserModel.getAccountTitle());
		registerUserData.put(COLUMN_BANK_STATUS,
				registerUserModel.getBankStatus());
		registerUserData.put(COLUMN_STORE_NAME, registerUserModel.getStoreName());
		registerUserData.put(COLUMN_BUSINNESS_DESCRIPTION,
				registerUserModel.getDescription());
		registerUserData.put(COLUMN_BUSINNES_LOGO, registerUserModel.getLogo());
		registerUserData.put(COLUMN_BUSSINESS_ADDRESS,
				registerUserModel.getBusinessAddress());
		registerUserData.put(COLUMN_BUSINESS_PHONE,
				registerUserModel.getPhone());
		// BankStatus is put a second time from the same getter, so the key still holds a single
		// value.
		registerUserData.put(COLUMN_BANK_STATUS,
				registerUserModel.getBankStatus());

		// The row id that addRecord returns (-1 on failure, per SQLiteDatabase.insert) is not
		// passed back; this method returns nothing.
		dbHelp.addRecord(registerUserData, TABLE_ICANNPAY);
	}

	/**
	 * Writes a product-to-category link into the category table, keyed by product_id; addCatogery
	 * writes to the categories table instead.
	 */
	public void addCategory(DbHelper dbHelp, CategoryModel categoryModel) {
		ContentValues categoryData = new ContentValues();

		categoryData.put(COLUMN_PRODUCT_ID, categoryModel.getProductId());
		categoryData.put(COLUMN_CATEGORY_ID, categoryModel.getCategoryID());
		categoryData.put(COLUMN_CATEGORY_NAME,
				categoryModel.getCategoryName());
		categoryData
				.put(COLUMN_PARENT_ID, categoryModel.getParentID());

		dbHelp.addRecord(categoryData, TABLE_CATEGORY);
	}
	
	/**
	 * Builds one products row: scalar fields are copied directly, and the category list and the
	 * image list are each flattened into comma-separated strings so the whole product fits in a
	 * single row.
	 */
	public void addProduct(DbHelper dbHelp, ProductsRecievedModel productsRecievedModel) {
		ContentValues productData = new ContentValues();
		String categoriesIds = "";
		String categoriesNames = "";
		String imagesPath = "";
		String images = "";

		/**
		 ** Collect each field of the product for the insert into the table
		 ***/

		productData.put(
				COLUMN_PRODUCT_ID,
				productsRecievedModel
						.getProductId());
		productData.put(
				COLUMN_USERS_ID,
				productsRecievedModel
						.getUserId());
		productData.put(
				COLUMN_STORES_ID,
				productsRecievedModel
						.getStoreId());

		// COLUMN_NAME is the constant listed with additionalinfo, but its value name is also the
		// product name column here.
		productData.put(
				COLUMN_NAME,
				productsRecievedModel
						.getName());
		productData.put(
				COLUMN_DESCRIPTION,
				productsRecievedModel
						.getDescription());
		productData.put(
				COLUMN_PRICE,
				productsRecievedModel
						.getPrice());
		productData.put(
				COLUMN_STATUSS,
				productsRecievedModel
						.getStatus());
		productData.put(
				COLUMN_UPDATED,
				productsRecievedModel
						.getUpdated());
		productData.put(
				COLUMN_CREATED,
				productsRecievedModel
						.getCreated());





		// A null or empty category list leaves category_id, category_name and parent_id out of the
		// insert, so those columns take the table's default.
		if (productsRecievedModel.getCategoryModels() != null) {
			if (productsRecievedModel
					.getCategoryModels().size() > 0) {

				for (int i = 0; i < productsRecievedModel
						.getCategoryModels().size(); i++) {
					// A comma is appended after every entry but the last. For example, categories
					// (3, Shoes) and (7, Bags) give category_id "3,7" and category_name
					// "Shoes,Bags", while a single category gives just "3" and "Shoes". A comma
					// inside a name cannot be told apart from a separator.
					if (i != productsRecievedModel
							.getCategoryModels().size() - 1) {
						categoriesIds = categoriesIds
								+ productsRecievedModel
								.getCategoryModels().get(i)
								.getCategoryID()
								+ ",";
						categoriesNames = categoriesNames
								+ productsRecievedModel
								.getCategoryModels().get(i)
								.getCategoryName() + ",";
					} else {
						categoriesIds = categoriesIds
								+ productsRecievedModel
								.getCategoryModels().get(i)
								.getCategoryID();
						categoriesNames = categoriesNames
								+ productsRecievedModel
								.getCategoryModels().get(i)
								.getCategoryName();
					}
				}
				productData.put(
						COLUMN_CATEGORYS_ID,
						categoriesIds);
				productData
						.put(COLUMN_CATEGORYS_NAME,
								categoriesNames);
				// Only the first category's parent id is stored, so the parents of later
				// categories are not kept.
				productData.put(
						COLUMN_PARENTS_ID,
						productsRecievedModel
								.getCategoryModels().get(0)
								.getParentID());




			}
		}

		// Images are joined the same way: paths a.jpg and b.png give media_path "a.jpg,b.png",
		// with media_type joined in the same order, so the nth entries of the two strings belong
		// together. A null or empty list leaves both columns out.
		if (productsRecievedModel.getImageModels() != null) {
			if (productsRecievedModel.getImageModels()
					.size() > 0) {
				for (int i = 0; i < productsRecievedModel
						.getImageModels().size(); i++) {
					if (i != productsRecievedModel
							.getImageModels().size() - 1) {
						imagesPath = imagesPath
								+ productsRecievedModel
								.getImageModels().get(i)
								.getMediaPath() + ",";
						images = images
								+ productsRecievedModel
								.getImageModels().get(i)
								.getMediaType() + ",";
					} else {
						imagesPath = imagesPath
								+ productsRecievedModel
								.getImageModels().get(i)
								.getMediaPath();
						images = images
								+ productsRecievedModel
								.getImageModels().get(i)
								.getMediaType();
					}
				}

				
				productData.put(
						COLUMN_MEDIA_PATH,
						imagesPath);
				productData
						.put(COLUMN_MEDIA_TYPE,
								images);

				


			}
		}
		
		
		// No duplicate check happens here; checkIfProductAlreadyExists offers one by product_id.
		dbHelp.addRecord(productData, TABLE_PRODUCTS );
	}



	/**
	 * Writes one row of the categories table, including total_products; unlike addCategory, it
	 * carries no product id.
	 */
	public void addCatogery(DbHelper dbHelp, CategoryModel categoryModel) {
		ContentValues categoryData = new ContentValues();

		categoryData.put(COLUMN_CATEGORYS_NAME,
				categoryModel.getCategoryName());
		categoryData.put(COLUMN_CATEGORYS_ID, categoryModel.getCategoryID());
		categoryData.put(COLUMN_PARENTS_ID,
				categoryModel.getParentID());
		categoryData.put(COLUMN_TOTAL_PRODUCTS,
				categoryModel.getTotalProducts());

		dbHelp.addRecord(categoryData, TABLE_CATEGORIES);
	}

	/**
	 * True when the IcannPay table holds at least one row, since moveToFirst is false only for an
	 * empty result.
	 */
	public boolean checkIfAnyUserExists(DbHelper dbhelp) {
		boolean isUserExists = false;

		String selectQuery = SqlQueries.getInstance().queryCheckIfUserExists();

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			isUserExists = true;
		}

		cursor.close();

		return isUserExists;
	}

	/**
	 * catId is escaped and quoted by SqlQueries, so it is compared as a text literal against
	 * category_id in categories.
	 */
	public boolean checkIfCategoryAlreadyExists(DbHelper dbhelp, String catId) {
		boolean isCategoryExists = false;

		String selectQuery = SqlQueries.getInstance()
				.queryCheckIfCategoryAlreadyExistViaID(catId);

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			isCategoryExists = true;
		}
		cursor.close();

		return isCategoryExists;
	}
	
	/**
	 * Same pattern as the category check, run against product_id in products.
	 */
	public boolean checkIfProductAlreadyExists(DbHelper dbhelp, String prodId) {
		boolean isProductExists = false;

		String selectQuery = SqlQueries.getInstance()
				.queryCheckIfProductAlreadyExistViaID(prodId);

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			isProductExists = true;
		}
		cursor.close();

		return isProductExists;
	}

	/**
	 * Returns null when the IcannPay table is empty. When several rows exist, the loop overwrites
	 * the same User on each pass, so the last row's values win.
	 */
	public User getUserBasicInfo(DbHelper dbhelp) {
		User user = null;
		// Select All Query
		String selectQuery = SqlQueries.getInstance().queryGetUserData();

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			user = new User();
			do {
				// getColumnIndex looks each name up in the SELECT * result, so every column named
				// here must exist in the table; all values are read as strings.
				user.setFirstName((cursor.getString(cursor
						.getColumnIndex(COLUMN_FIRST_NAME))));
				user.setLastName((cursor.getString(cursor
						.getColumnIndex(COLUMN_LAST_NAME))));
				user.setEmail((cursor.getString(cursor
						.getColumnIndex(COLUMN_EMAIL))));
				user.setSecurityQuestionId((cursor.getString(cursor
						.getColumnIndex(COLUMN__SECURITY_QUESTION))));
				user.setSecurityAnswer((cursor.getString(cursor
						.getColumnIndex(COLUMN_SECURITY_ANSWER))));
				user.setStoreName((cursor.getString(cursor
						.getColumnIndex(COLUMN_STORE_NAME))));
				user.setBusinessAddress((cursor.getString(cursor
						.getColumnIndex(COLUMN_BUSSINESS_ADDRESS))));
				user.setDescription((cursor.getString(cursor
						.getColumnIndex(COLUMN_BUSINNESS_DESCRIPTION))));
				user.setPhone((cursor.getString(cursor
						.getColumnIndex(COLUMN_BUSINESS_PHONE))));
				user.setLogo((cursor.getString(cursor
						.getColumnIndex(COLUMN_BUSINNES_LOGO))));
				user.setBankId((cursor.getString(cursor
						.getColumnIndex(COLUMN_BANK_ID))));
				user.setBankName((cursor.getString(cursor
						.getColumnIndex(COLUMN_BANK_NAME))));
				user.setBankAddress((cursor.getString(cursor
						.getColumnIndex(COLUMN_BANK_ADDRESS))));
				user.setSwiftCode((cursor.getString(cursor
						.getColumnIndex(COLUMN_BANK_CODE))));
				user.setAccountTitle((cursor.getString(cursor
						.getColumnIndex(COLUMN_ACCOUNT_TITLE))));
				user.setAccountNumber((cursor.getString(cursor
						.getColumnIndex(COLUMN_ACCOUNT_NUMBER))));
				user.setBankStatus((cursor.getString(cursor
						.getColumnIndex(COLUMN_BANK_STATUS))));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return user;
	}

	/**
	 * Empties the user, categories and products tables through the shared static helper rather
	 * than a passed one; rows in states, category and additionalinfo are kept.
	 */
	public void cleanupDatabase(Context context) {
		IcannPayDb.getInstance(context).deleteRows(TABLE_ICANNPAY);
		IcannPayDb.getInstance(context).deleteRows(TABLE_CATEGORIES);
		IcannPayDb.getInstance(context).deleteRows(TABLE_PRODUCTS);
	}

	public void addState(DbHelper dbHelp, StateModel state) {
		ContentValues stateData = new ContentValues();

		// Inserting the state into the states table
		stateData.put(COLUMN_STATE_CODE, state.getStateCode());
		stateData.put(COLUMN_STATE_NAME, state.getStateName());
		stateData.put(COLUMN_PAYMENT_NOTICE, state.getPaymentNotice());

		dbHelp.addRecord(stateData, TABLE_SATES);

	}

	/**
	 * Returns null, not an empty list, when the states table has no rows, so callers must check
	 * for null.
	 */
	public ArrayList<StateModel> getAllStates(DbHelper dbhelp) {
		ArrayList<StateModel> stateModelsList = null;
		// Get the data from the states table

		String selectQuery = SqlQueries.getInstance().queryGetStates();

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			stateModelsList = new ArrayList<StateModel>();
			do {
				StateModel stateModel = new StateModel();

				stateModel.setPaymentNotice(cursor.getString(cursor
						.getColumnIndex(COLUMN_PAYMENT_NOTICE)));
				stateModel.setStateName(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATE_NAME)));
				stateModel.setStateCode(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATE_CODE)));

				stateModelsList.add(stateModel);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return stateModelsList;
	}

	/**
	 * Reads every categories row in the order SQLite returns them; the result is null when there
	 * are none.
	 */
	public ArrayList<CategoryModel> getAllCategories(DbHelper dbhelp) {
		ArrayList<CategoryModel> categoryModelsList = null;

		String selectQuery = SqlQueries.getInstance().queryGetCategories();

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			categoryModelsList = new ArrayList<CategoryModel>();
			do {
				CategoryModel catModel = new CategoryModel();

				catModel.setCategoryID(cursor.getString(cursor
						.getColumnIndex(COLUMN_CATEGORYS_ID)));
				catModel.setCategoryName(cursor.getString(cursor
						.getColumnIndex(COLUMN_CATEGORYS_NAME)));
				catModel.setParentID(cursor.getString(cursor
						.getColumnIndex(COLUMN_PARENTS_ID)));
				catModel.setTotalProducts(cursor.getString(cursor
						.getColumnIndex(COLUMN_TOTAL_PRODUCTS)));

				categoryModelsList.add(catModel);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return categoryModelsList;
	}

	/**
	 * categoryId is matched against parent_id through an escaped, quoted literal; the list is null
	 * when nothing matches.
	 */
	public ArrayList<CategoryModel> getAllSubCategoriesOFParentId(
			DbHelper dbhelp, String categoryId) {
		ArrayList<CategoryModel> categoryModelsList = null;

		String selectQuery = SqlQueries.getInstance()
				.queryGetSubCategoriesOfParentCategory(categoryId);

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			categoryModelsList = new ArrayList<CategoryModel>();
			do {
				CategoryModel catModel = new CategoryModel();

				catModel.setCategoryID(cursor.getString(cursor
						.getColumnIndex(COLUMN_CATEGORYS_ID)));
				catModel.setCategoryName(cursor.getString(cursor
						.getColumnIndex(COLUMN_CATEGORYS_NAME)));
				catModel.setParentID(cursor.getString(cursor
						.getColumnIndex(COLUMN_PARENTS_ID)));
				catModel.setTotalProducts(cursor.getString(cursor
						.getColumnIndex(COLUMN_TOTAL_PRODUCTS)));

				categoryModelsList.add(catModel);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return categoryModelsList;
	}

	public CategoryModel getCategory(DbHelper dbhelp, String categoryId) {
		CategoryModel categoryModel = null;

		// Reuses the existence query, so its WHERE clause on category_id decides which row is
		// returned.
		String selectQuery = SqlQueries.getInstance()
				.queryCheckIfCategoryAlreadyExistViaID(categoryId);

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		// Only the first matching row is read
		if (cursor.moveToFirst()) {
			categoryModel = new CategoryModel();

			categoryModel.setCategoryID(cursor.getString(cursor
					.getColumnIndex(COLUMN_CATEGORYS_ID)));
			categoryModel.setCategoryName(cursor.getString(cursor
					.getColumnIndex(COLUMN_CATEGORYS_NAME)));
			categoryModel.setParentID(cursor.getString(cursor
					.getColumnIndex(COLUMN_PARENTS_ID)));
			categoryModel.setTotalProducts(cursor.getString(cursor
					.getColumnIndex(COLUMN_TOTAL_PRODUCTS)));
		}
		cursor.close();

		return categoryModel;
	}

	// === Product //////

	public ArrayList<ProductsRecievedModel> getAllProducts(DbHelper dbhelp) {
		// Rows come newest first by created. Each row yields one product with exactly one
		// CategoryModel and one ImageModel holding the joined strings that addProduct stored, so
		// category_id "3,7" stays a single model rather than two.
		ArrayList<ProductsRecievedModel> productModelsList = null;

		String selectQuery = SqlQueries.getInstance().queryGetProducts();

		Cursor cursor = dbhelp.execQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			productModelsList = new ArrayList<ProductsRecievedModel>();
			do {
				// Fresh lists for each row, so no two products share a category or image list.
				ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
				ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();
				

				ProductsRecievedModel productModel = new ProductsRecievedModel();
			
				productModel.setProductId(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRODUCT_ID)));
				productModel.setUserId(cursor.getString(cursor
						.getColumnIndex(COLUMN_USERS_ID)));
				productModel.setStoreId(cursor.getString(cursor
						.getColumnIndex(COLUMN_STORES_ID)));
				productModel.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME)));
				productModel.setDescription(cursor.getString(cursor
						.getColumnIndex(COLUMN_DESCRIPTION)));
				
				productModel.setPrice(cursor.getString(cursor
						.getColumnIndex(COLUMN_PRICE)));
				productModel.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUSS)));
				productModel.setUpdated(cursor.getString(cursor
						.getColumnIndex(COLUMN_UPDATED)));
				
				productModel.setCreated(cursor.getString(cursor
						.getColumnIndex(COLUMN_CREATED)));
				

				// total_products is not read here, so it stays at the model's default.
				CategoryModel categoryModel = new CategoryModel();
				categoryModel.setCategoryID(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORYS_ID)));
				categoryModel.setCategoryName(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORYS_NAME)));
				categoryModel.setParentID(cursor.getString(cursor.getColumnIndex(COLUMN_PARENTS_ID)));
				
				categoryModels.add(categoryModel);
				
				
				// One ImageModel is added even for a product saved without images; its fields then
				// hold whatever those columns contain.
				ImageModel imgModels = new ImageModel();
				imgModels.setMediaPath(cursor.getString(cursor.getColumnIndex(COLUMN_MEDIA_PATH)));
				imgModels.setMediaType(cursor.getString(cursor.getColumnIndex(COLUMN_MEDIA_TYPE)));

				
				imageModels.add(imgModels);

				productModel.setCategoryModels(categoryModels);
				productModel.setImageModels(imageModels);
		

				productModelsList.add(productModel);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return productModelsList;
	}
	
	public List<AdditionalInfoModel> getAllAdditionalInfo(
			DbHelper dbhelp) {
		/**
		 * All the info is collected into a list
		 */

		// Select All Query
		String selectQuery = SqlQueries.getInstance()
				.queryGetAllAdditionalInfoData();
		// Each row maps to a model with name read as text and id read as an int; the list is null
		// when the table is empty.
		Cursor cursor = dbhelp.execQuery(selectQuery, null);
		List<AdditionalInfoModel> additionalInfoModel = null;
		if (cursor.moveToFirst()) {
			additionalInfoModel = new ArrayList<AdditionalInfoModel>();
			do {
				AdditionalInfoModel infoModel = new AdditionalInfoModel();
				infoModel.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME)));
				infoModel.setId(cursor.getInt(cursor
						.getColumnIndex(COLUMN_ID)));
				additionalInfoModel.add(infoModel);
		
			} while (cursor.moveToNext());
		}
		cursor.close();
		return additionalInfoModel;
	}

	
	/**
	 * Only name is written; id is not supplied, so its value comes from the additionalinfo table
	 * definition.
	 */
	public void addAdditionalInfo(DbHelper dbHelp,
			AdditionalInfoModel additionalInfoModel) {
		ContentValues addAdditionalInfoData = new ContentValues();

		// Inserting data into the additional info table
		addAdditionalInfoData.put(COLUMN_NAME,
				additionalInfoModel.getName());

		dbHelp.addRecord(addAdditionalInfoData, TABLE_ADDITIONAL_INFO);

	}

	
}
