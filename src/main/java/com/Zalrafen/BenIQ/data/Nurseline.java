/*
 * Holds a nurse line's phone number and name as public fields.
 */
package com.Zalrafen.BenIQ.data;

public class Nurseline {

    public String nurseNumber;

    public String nurseName;
}
