/*
 * Id-and-name pair that Card.getCards builds for each saved card.
 */
package com.Zalrafen.BenIQ.data;

public class DataCard {

    public int card_id;
    public String card_name;
}
