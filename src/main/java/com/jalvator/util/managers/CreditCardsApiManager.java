package com.jalvator.util.managers;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.api.TenantManager;
import com.jalvator.cache.CreditCardsModelManager;
import com.jalvator.constants.ApiManager;
import com.jalvator.data.UserAccount;
import com.jalvator.usc.api.model.Card;
import com.jalvator.usc.task.UscGetCardsTask;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.UscMediatorImpl;

import java.util.List;

/**
 * Singleton using the holder idiom. The instance is created on the first getInstance call, and JVM
 * class initialization makes that thread-safe.
 */
public class CreditCardsApiManager extends ApiManager
{
    //------------------------------------------------------------------------------------------------

    private CreditCardsApiManager() {

    }

    //------------------------------------------------------------------------------------------------

    public static CreditCardsApiManager getInstance() {

        return SingletonHelper.instance;
    }

    //------------------------------------------------------------------------------------------------

    public void fetchCards(AppCompatActivity activity)
    {
        // State goes to 1 before the task starts and to 2 on both success and failure, so a failed
        // fetch does not leave the state at 1.
        if (shouldFetchCards(activity))
        {
            //Change our current state to Loading/Busy
            setState(1);

            //Execute the get cards task.
            UscGetCardsTask task = new UscGetCardsTask(new UscMediatorImpl(), activity, new UscGetCardsTask.UscGetCardsCallBack()
            {
                @Override
                public void onSuccess(List<Card> cards)
                {
                    // Cards are stored before the success event is posted, so listeners that react
                    // to the event see the new list.
                    CreditCardsModelManager.setCards(cards);
                    setState(2);

                    //Post the event so that any reg listeners can be notified for the success event.
                    RxEventBus.post(new CreditCardsModelManager.CreditCardsSuccessEvent());
                }

                @Override
                public void onFailure()
                {
                    setState(2);

                    //Post the event so that any reg listeners can be notified for the failure case.
                    RxEventBus.post(new CreditCardsModelManager.CreditCardsFailureEvent());
                }
            });
            task.execute();
        }
    }

    //------------------------------------------------------------------------------------------------

    /**
     * @return true when the tenant supports in-store cash back, the user is logged in and
     * either the manager is idle or at least 30 minutes have passed since the last fetch.
     */
    public boolean shouldFetchCards(AppCompatActivity activity)
    {
        // A null activity, an unsupported tenant or a logged-out user always gives false.
        boolean retVal = false;
        long elapsed;

        //Check if we have a valid activity, if the tenant supports the in-store cash back feature and the user is logged in.
        if (activity != null && TenantManager.getInstance().supportsInStoreCashBack() && UserAccount.getInstance().isLoggedIn())
        {
            // abs keeps a stored fetch time in the future, for example after a clock change, from
            // giving a negative value that would never reach the limit. The limit is 30 * 60 *
            // 1000 = 1,800,000 ms.
            elapsed = Math.abs(System.currentTimeMillis() - SharedPreferencesHelper.getLastCreditCardsFetchTime());

            //If we are in an idle state or the amount of time passed since the last check is at least 30 minutes
            //then return true
            if (isIdle() == true || elapsed >= 30 * 60 * 1000)
            {
                retVal = true;
            }
        }

        return retVal;
    }

    //------------------------------------------------------------------------------------------------

    /**
     * @return true once a fetch of the member's cards has finished (state 2).
     */
    public boolean hasFetchedCards()
    {
        return isDone();
    }

    /**
     * @return true when the member has cards in the wallet cache, which in-store offers are linked to.
     */
    public boolean hasLinkedCards()
    {
        return !CreditCardsModelManager.getCards().isEmpty();
    }

    public boolean hasCards()
    {
        return hasLinkedCards();
    }

    //------------------------------------------------------------------------------------------------

    private static class SingletonHelper {
        private static final CreditCardsApiManager instance = new CreditCardsApiManager();
    }
}
