package com.dd.wbc.adapters;

/**
 * This class has no members yet.
 */
public class StateAdapter
{
}
