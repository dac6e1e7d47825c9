/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.syterio.in.android.uhconverter.adapters;

public class SearchListAdapter {

}
