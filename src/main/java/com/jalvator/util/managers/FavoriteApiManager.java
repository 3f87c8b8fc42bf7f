/*
 * Chooses between V3 and legacy tasks for fetching, removing and adding a member's favorite
 * stores, depending on whether the current tenant supports the V3 API. Fetching runs only for a
 * logged-in member. Adding can report its outcome to a callback by listening on the event bus for
 * the tasks' success or failure events. A shared static timestamp, set from outside, records when
 * favorites were last loaded and drives the staleness check.
 */
package com.jalvator.util.managers;

import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.task.AddFavoriteStoreTask;
import com.jalvator.task.FetchFavoriteStoresTask;
import com.jalvator.task.RemoveFavoriteStoreTask;
import com.jalvator.task.V3AddFavoriteStoreTask;
import com.jalvator.task.V3FetchFavoriteStoresTask;
import com.jalvator.task.V3RemoveFavoriteStoreTask;
import com.valvilio.corebase.utils.RxEventBus;

public final class FavoriteApiManager {

    /**
     * Stays zero until setLastTimestamp is called, so before then isStale is true for any now more
     * than 900,000 away from zero.
     */
    private static long lastTimestamp = 0;

	public static void fetchFavoriteStores(boolean override)
	{
		// A logged-out member gets no request and no event, so any listener waiting on a fetch
		// result hears nothing.
		if (UserAccount.getInstance().isLoggedIn() == true)
		{
			if (TenantManager.getInstance().supportsV3Api())
			{
				V3FetchFavoriteStoresTask fetchFavoriteStoresTask = new V3FetchFavoriteStoresTask(override, true);
				fetchFavoriteStoresTask.execute();
			}
			else
			{
				FetchFavoriteStoresTask task = new FetchFavoriteStoresTask();
				task.fetch();
			}
		}
	}

	public static void removeFavoriteStore(boolean override, long storeId)
	{
		if (TenantManager.getInstance().supportsV3Api())
		{
			V3RemoveFavoriteStoreTask removeFavoriteStoreTask = new V3RemoveFavoriteStoreTask(storeId);
			removeFavoriteStoreTask.execute();
		}
		else
		{
			RemoveFavoriteStoreTask removeFavoriteStoreTask = new RemoveFavoriteStoreTask();
			removeFavoriteStoreTask.execute(Long.valueOf(storeId));
		}
	}

	public static void addFavoriteStores(boolean override, long[] storeIdArray, int storeSource)
	{
	    addFavoriteStores(override, storeIdArray, storeSource, null);
	}

    public static void addFavoriteStores(boolean override, long[] storeIdArray, int storeSource, FavoriteStoresCallback callback)
    {
        // The subscription is made before either task starts, so a result the task posts quickly
        // cannot be missed; with a null callback nothing listens.
        if (callback != null)
        {
            // The tasks tell how the add went on the bus; the first answer after this call goes to the callback.
            RxEventBus.toObservable()
                    .filter(event -> event instanceof AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent
                            || event instanceof AddFavoriteStoreTask.AddFavoriteStoreFailedEvent)
                    .first()
                    .subscribe(event -> {
                        // After the filter only the two event types remain, so anything that is
                        // not a success is the failure case.
                        if (event instanceof AddFavoriteStoreTask.AddFavoriteStoreSucceededEvent) callback.onSuccess();
                        else callback.onFailure();
                    });
        }
        if (TenantManager.getInstance().supportsV3Api())
        {
            V3AddFavoriteStoreTask addFavoriteStoreTask = new V3AddFavoriteStoreTask(storeIdArray, storeSource, override);
            addFavoriteStoreTask.execute();
        } else
        {
            AddFavoriteStoreTask addFavoriteStoreTask = new AddFavoriteStoreTask();
            addFavoriteStoreTask.execute(storeIdArray, storeSource);
        }
    }

    public static void setLastTimestamp(long prefFavStoreTimeStamp)
    {
        lastTimestamp = prefFavStoreTimeStamp;
    }

    public static boolean isStale(long now)
    {
        // Fifteen minutes is 900,000 ms; for example, a lastTimestamp of 1,000,000 with now at
        // 1,900,001 gives 900,001 and is stale, while exactly 900,000 is not.
        return elapsedSince(now) > 15 * 60 * 1000;
    }

    private static long elapsedSince(long now)
    {
        // Math.abs counts a timestamp later than now by its distance as well, so a future
        // timestamp can also be reported stale.
        return Math.abs(now - lastTimestamp);
    }

    public interface FavoriteStoresCallback
    {
        void onSuccess();

        void onFailure();
    }


}
