package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

import java.util.ArrayList;

/**
 * ArrayList that can be passed wherever an iCannPayObject is expected.
 */
public class iCannPayArrayList<E> extends ArrayList<E> implements iCannPayObject {

}
