package com.Zalrafen.BenIQ.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Zalrafen.BenIQ.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CardStorageTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandIn.freshProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewCardStaysUnlistedUntilSavedAndDeleteRemovesRowAndImages() throws Exception {
        Card card = Card.createCard(context);
        assertTrue(card.isTemporaryCard());
        card.setFrontImage(context, new byte[]{1, 2, 3});
        assertTrue(Card.getCards(context).isEmpty());

        card.saveCard(context, "Dental");
        assertEquals(1, Card.getCards(context).size());
        assertEquals("Dental", Card.getCards(context).get(0).card_name);
        assertEquals("Dental", Card.getCard(context, card.getId()).getName());

        File front = card.getFrontImage(context);
        card.delete(context);
        assertTrue(Card.getCards(context).isEmpty());
        assertFalse(front.exists());
    }
}
