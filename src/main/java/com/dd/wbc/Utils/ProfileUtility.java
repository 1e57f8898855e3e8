/*
 * Scores how complete the stored user's profile is, from 0 to 3, by reading the user record from
 * the local database.
 */
package com.dd.wbc.Utils;

import android.content.Context;

import com.dd.wbc.Model.User;
import com.dd.wbc.db.IcannPayDb;

public class ProfileUtility {
    /**
     * Adds one point each for security question, store name and bank name when the value is
     * neither null nor the text "null" in any case. For example, a set question, store "NULL" and
     * a null bank give 1. Returns 0 when no user is stored.
     */
    public static int getProfileStatus(Context context) {
        int counter = 0;
        User user = getUserInfoFromDB(context);
        if (user != null) {
            if (user.getSecurityQuestionId() != null) {
                if (user.getSecurityQuestionId().equalsIgnoreCase("null")) {

                } else {
                    counter++;
                }
            }
            if (user.getStoreName() != null) {
                if (user.getStoreName().equalsIgnoreCase("null")) {

                } else {
                    counter++;
                }
            }
            if (user.getBankName() != null) {
                if (user.getBankName().equalsIgnoreCase("null")) {

                } else {
                    counter++;
                }


            }
        }


        return counter;


    }

    /**
     * Builds a new IcannPayDb for each lookup and hands it the instance returned for this context.
     */
    private static User getUserInfoFromDB(Context context) {
        IcannPayDb icannPayDb = new IcannPayDb();
        return icannPayDb.getUserBasicInfo(IcannPayDb.getInstance(context));
    }

}
