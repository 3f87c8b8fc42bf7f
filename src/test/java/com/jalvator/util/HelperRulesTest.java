/*
 * Pins the observable rules of the shared helpers with example inputs and outputs.
 * CashBackFormatter, StoreModel's cash back texts, StringHelper, ArrayHelper, RewardHelper with
 * the two store comparators, and MathUtils are each covered. The `reward` factory builds the
 * Reward each cash back case needs.
 */
package com.jalvator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.jalvator.api.responses.Reward;
import com.jalvator.data.StoreModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the helpers that lists, store pages and tasks rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /**
     * Reward's constructor takes amount, currency, label, display and range high, in that order.
     * The label is always "Cash Back", and a range high above 0 marks an "up to" reward.
     */
    private static Reward reward(float amount, String display, String currency, float rangeHigh) {
        return new Reward(amount, currency, "Cash Back", display, rangeHigh);
    }

    @Test
    public void cashBackIsWrittenAsARateOrAnAmountWithItsLabel() {
        CashBackFormatter.CashBackFormatterStyle standard = CashBackFormatter.CashBackFormatterStyle.STANDARD;

        // The display type is matched without regard to case, so "PERCENT" formats like "percent".
        // A fixed amount is written in the currency: 10 gives "$10" and 2.5 gives "$2.50".
        assertEquals("5% Cash Back", CashBackFormatter.getCashBackString(standard, reward(5f, "percent", "USD", 0f)));
        assertEquals("2.5% Cash Back", CashBackFormatter.getCashBackString(standard, reward(2.5f, "PERCENT", "USD", 0f)));
        assertEquals("$10 Cash Back", CashBackFormatter.getCashBackString(standard, reward(10f, "fixed", "USD", 0f)));
        assertEquals("$2.50 Cash Back", CashBackFormatter.getCashBackString(standard, reward(2.5f, "fixed", "USD", 0f)));
        // A range high of 8 wins over the amount of 2, giving "Up to 8%"; the currency is not
        // needed for a rate.
        assertEquals("Up to 8% Cash Back", CashBackFormatter.getCashBackString(standard, reward(2f, "percent", null, 8f)));
        // A zero amount and a null reward both read "No Cash Back".
        assertEquals("No Cash Back", CashBackFormatter.getCashBackString(standard, reward(0f, "percent", "USD", 0f)));
        assertEquals("No Cash Back", CashBackFormatter.getCashBackString(standard, null));
        // SHORT drops the label, leaving just the rate.
        assertEquals("5%", CashBackFormatter.format(CashBackFormatter.CashBackFormatterStyle.SHORT,
                reward(5f, "percent", null, 0f), true).toString());
    }

    @Test
    public void aFormerRateIsStruckThroughAndAStoreShowsItOnlyWhenTheRateRose() {
        CharSequence former = CashBackFormatter.format(CashBackFormatter.CashBackFormatterStyle.FORMER,
                reward(2f, "percent", null, 0f), true);
        assertEquals("was 2%", former.toString());
        // Exactly one strikethrough span covers the FORMER text.
        assertEquals(1, ((Spanned) former).getSpans(0, former.length(), StrikethroughSpan.class).length);

        StoreModel store = new StoreModel(7L, "Shoe Shop");
        store.rewardAmount = 6f;
        store.rewardDisplay = "percent";
        store.previousRewardAmount = 3f;
        assertEquals("6% Cash Back", store.getCashBackText());
        // 3% before and 6% now is a rise, so the "was" text shows.
        assertEquals("was 3%", store.getPreviousCashBackText());
        store.previousRewardAmount = 9f; // the rate fell: no "was" text
        assertNull(store.getPreviousCashBackText());
        store.rewardAmount = 0f;
        // A zero rate means the store's cash back is inactive.
        assertFalse(store.isCashBackActive());
    }

    @Test
    public void stringRulesForNumbersSearchAndPasswords() {
        // The "$" is ignored when parsing; unparsable text gives 0.0, and a null gives 0.
        assertEquals(12.5f, StringHelper.toFloat("$12.50"), 0f);
        assertEquals(0.0, StringHelper.toDouble("n/a"), 0.0);
        assertEquals(0, StringHelper.toInt(null));
        assertEquals(-3, StringHelper.toInt("-3"));

        // With mode 0 the query must start the text: "sho" starts "shoe shop" but not "the shoe
        // shop".
        assertTrue(StringHelper.contains("shoe shop", "sho", 0));
        assertFalse(StringHelper.contains("the shoe shop", "sho", 0));
        // With mode 1, a longer query may match mid-text ("e sh" spans "the shoe"), while a single
        // letter must start a word. "s" starts "shoe", but "h" never starts a word.
        assertTrue(StringHelper.contains("the shoe shop", "e sh", 1));
        assertTrue(StringHelper.contains("the shoe shop", "s", 1)); // one letter: start of a word
        assertFalse(StringHelper.contains("the shoe shop", "h", 1));

        // The similarity check ignores case and punctuation placement: "Ana.Lee" inside
        // "xxana.leexx" counts, and "ana" equals "ANA".
        assertTrue(StringHelper.isSimilar("Ana.Lee@mail.example", "xxana.leexx"));
        assertTrue(StringHelper.isSimilar("ana", "ANA"));
        assertFalse(StringHelper.isSimilar("ana@mail.example", "Tr0ub4dor&3"));

        // truncate keeps at most the given count and leaves shorter text as it is.
        assertEquals("abc", StringHelper.truncate("abcdef", 3));
        assertEquals("ab", StringHelper.truncate("ab", 3));
        // normalize turns the two characters backslash and n into a newline, and turns null into
        // "".
        assertEquals("line1\nline2", StringHelper.normalize("line1\\nline2"));
        assertEquals("", StringHelper.normalize(null));
        // sanitize drops the spaces, newlines and carriage returns around and inside the token.
        assertEquals("tok", StringHelper.sanitize(" t\no\rk "));
        // A doubled leading slash is reduced to one.
        assertEquals("/img/a.png", StringHelper.formatImagePath("//img/a.png"));
        assertEquals("1,2,3", StringHelper.join(",", new long[]{1, 2, 3}));
        assertTrue(StringHelper.startsWithKorean("\uD55C\uAE00"));
        assertTrue(StringHelper.startsWithSymbol("#1 Shop"));
        assertTrue(StringHelper.startsWithNumber("1-800 Flowers"));
    }

    @Test
    public void aVisitIdIsAddedOnceToLinks() {
        // The visit id is appended with "&" because the link already has a query.
        String withId = StringHelper.appendRRVisitID("https://www.shop.example/rules?a=1");
        assertTrue(withId.startsWith("https://www.shop.example/rules?a=1&visitId="));
        // A link that already carries a visit id comes back unchanged, so the call is safe to
        // repeat.
        assertEquals(withId, StringHelper.appendRRVisitID(withId));
    }

    @Test
    public void arrayRulesForEmptinessAndIdLists() {
        assertTrue(ArrayHelper.isEmpty((java.util.Collection<?>) null));
        assertTrue(ArrayHelper.isEmpty(new Object[0]));
        assertFalse(ArrayHelper.isEmpty(Arrays.asList(1L)));

        // Brackets, spaces, quotes and a trailing comma are accepted; any token that isn't a
        // number, or empty input, gives null rather than a partial array.
        assertArrayEquals(new long[]{12, 34}, ArrayHelper.parseLongArray("[12, \"34\"]"));
        assertArrayEquals(new long[]{5}, ArrayHelper.parseLongArray("5,"));
        assertNull(ArrayHelper.parseLongArray("12,abc"));
        assertNull(ArrayHelper.parseLongArray(""));
        // Null elements are skipped, so three inputs give two longs.
        assertArrayEquals(new long[]{3, 4}, ArrayHelper.toLongArray(Arrays.asList(3L, null, 4L)));
        // A size of 0 gives index 0 instead of failing.
        assertEquals(0, ArrayHelper.getRandomIndex(0));
        int index = ArrayHelper.getRandomIndex(3);
        assertTrue(index >= 0 && index < 3);
    }

    @Test
    public void rewardsAndStoresAreOrderedBestFirst() {
        Reward fivePercent = reward(5f, "percent", null, 0f);
        Reward upToFive = reward(1f, "percent", null, 5f);
        Reward eightPercent = reward(8f, "percent", null, 0f);

        // -1 means the first reward ranks ahead, so sorting with this order puts the best reward
        // first.
        assertEquals(-1, RewardHelper.compareRewards(eightPercent, fivePercent));
        assertEquals(1, RewardHelper.compareRewards(fivePercent, eightPercent));
        // Flat 5% versus amount 1 with range high 5: the flat rate ranks first.
        assertEquals(-1, RewardHelper.compareRewards(fivePercent, upToFive)); // a flat rate beats "up to" the same
        assertEquals(-1, RewardHelper.compareRewards(fivePercent, null)); // a missing reward pays least
        assertEquals(0, RewardHelper.compareRewards(null, null));

        StoreModel low = new StoreModel(1L, "b shop");
        low.rewardAmount = 2f;
        StoreModel high = new StoreModel(2L, "A Shop");
        high.rewardAmount = 9f;
        StoreModel none = new StoreModel(3L, null);
        java.util.List<StoreModel> stores = new java.util.ArrayList<>(Arrays.asList(low, none, high));
        // By reward: 9 before 2 before the store with no amount.
        java.util.Collections.sort(stores, new com.jalvator.util.comparator.StoreModelRewardComparator());
        assertEquals(Arrays.asList(high, low, none), stores);
        // The name order also gives "A Shop", "b shop", then the null name, so case is ignored and
        // a missing name sorts last.
        java.util.Collections.sort(stores, new com.jalvator.util.comparator.StoreModelNameComparator());
        assertEquals(Arrays.asList(high, low, none), stores);
    }

    @Test
    public void distancesBetweenPointsAreInMeters() {
        // Equal points are 0 m apart.
        assertEquals(0.0, MathUtils.distanceBetween(40.0, -74.0, 40.0, -74.0), 1e-6);
        // one degree of latitude is about 111.2 km
        assertEquals(111195, MathUtils.distanceBetween(10.0, 20.0, 11.0, 20.0), 50);
        // The result is the same either way round.
        assertEquals(MathUtils.distanceBetween(1, 2, 3, 4), MathUtils.distanceBetween(3, 4, 1, 2), 1e-6);
    }
}
