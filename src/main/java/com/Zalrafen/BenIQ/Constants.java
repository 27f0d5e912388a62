/*
 * Holds a log tag and two shared string keys.
 */
package com.Zalrafen.BenIQ;

/**
 * Common constants.
 */
public class Constants
{
	public static final String TAG = "BENIQ";

	public static final String EXTRA_CARD = "card";

	public static final String EDITING = "editing";
}
