package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalvator.R;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.model.InStoreModel;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.managers.UserStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The in-store hub's list headers: the add-card header while the member has no card (or no state yet), the
 * location header while the app may not read the location; each is added once and dropped when its reason goes.
 */
@RunWith(RobolectricTestRunner.class)
public class InStoreHeaderRulesTest {

    @After
    public void tearDown() {
        CreditCardsModelManager.setCards(new ArrayList<>());
    }

    @Test
    public void headersFollowTheCardsAndTheLocationPermission() {
        InStoreModel model = new InStoreModel(true, R.string.instore_cash_back_screen_name);

        model.updateHeaders();
        model.updateHeaders();
        assertEquals(Arrays.asList("displayAddCardHeader", "displayLocationHeader"), model.getVisibleHeaders());

        UserStateManager.setUserState(1);
        CreditCardsModelManager.setCards(Collections.singletonList(new Card("4111111111111111", "VISA")));
        model.updateHeaders();
        assertEquals(Collections.singletonList("displayLocationHeader"), model.getVisibleHeaders());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        model.updateHeaders();
        assertEquals(Collections.emptyList(), model.getVisibleHeaders());
    }
}
