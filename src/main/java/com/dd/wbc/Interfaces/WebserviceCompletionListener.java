/*
 * Callback for a web call with three outcomes: one object, an error message, or a list.
 */
package com.dd.wbc.Interfaces;

import com.dd.wbc.Model.iCannPayArrayList;

public interface WebserviceCompletionListener {

	public void onCompleted(iCannPayObject object);
	public void onCompletedWithError(String errorMessage);
    public void onCompletedWithData(iCannPayArrayList arrayList);
}
