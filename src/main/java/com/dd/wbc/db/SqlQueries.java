/*
 * Builds the SELECT statements that IcannPayDb runs, with table and column names written as
 * literals, and any passed-in id escaped and quoted as an SQL string literal.
 */
package com.dd.wbc.db;

public class SqlQueries {

	/**
	 * One shared instance, created on the first getInstance call.
	 */
	private static SqlQueries queries = null;

	public static SqlQueries getInstance() {
		if (queries == null) {
			queries = new SqlQueries();
		}
		return queries;
	}

	/**
	 * Holds the most recently built statement; because the instance is shared, it reflects
	 * whichever method ran last.
	 */
	private String query = null;

	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String escape(String value) {
		// For example, 12'3 becomes 12''3, which SQLite reads back as 12'3.
		return value == null ? null : value.replace("'", "''");
	}

	// Queries to help do some selection from SQLlite Database
	public String queryCheckIfUserExists() {
		query = "SELECT UserID FROM IcannPay";
		return "SELECT UserID FROM IcannPay";
	}

	public String queryGetUserData() {
		query = "SELECT * FROM IcannPay";
		return "SELECT * FROM IcannPay";
	}

	public String queryGetStates() {
		query = "SELECT * FROM states";
		return "SELECT * FROM states";
	}

	public String queryCheckIfCategoryAlreadyExistViaID(String categoryID) {
		// A null id concatenates as the text null, giving category_id = 'null'.
		query = "SELECT * FROM [categories] WHERE category_id = '"
				+ escape(categoryID) + "'";

		return query;
	}
	
	public String queryCheckIfProductAlreadyExistViaID(String productID) {
		query = "SELECT * FROM [products] WHERE product_id = '"
				+ escape(productID) + "'";

		return query;
	}


	public String queryGetCategories() {
		query = "SELECT * FROM [categories]";
		return "SELECT * FROM [categories]";
	}

	public String queryGetSubCategoriesOfParentCategory(String parentId) {
		query = "SELECT * FROM [categories] WHERE parent_id = '" + escape(parentId)
				+ "'";

		return query;
	}

	public String queryGetProducts() {
		// datetime(created) sorts newest first; rows whose created text SQLite cannot parse yield
		// NULL and sort after all others in descending order.
		query = "SELECT * FROM [products] ORDER BY datetime(created) DESC";
		return "SELECT * FROM [products] ORDER BY datetime(created) DESC";
	}
	
	public String queryGetCategoryByProductId(String productId) {
		query = "SELECT * FROM [category] WHERE product_id = '" + escape(productId)
				+ "'";

		return query;
	}
	
	public String queryGetAllAdditionalInfoData() {

		query = "SELECT * FROM additionalinfo";
		return "SELECT * FROM additionalinfo";
	}
	
}
