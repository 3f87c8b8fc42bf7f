package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.TrackingTicketsResponse;
import com.jalvator.api.responses.TrackingTicketsResponseFEC;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseService;
import com.jalvator.util.ArrayHelper;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches a page of the member's shopping trips (tracking tickets) from the FEC member call.
 * Params: the index to start from, the total known so far, the list the page is for, and the month
 * ("yyyy-MM") to filter by. A page with tickets goes to onTrackingResponse; an empty page or a
 * failed call to onTrackingEmpty.
 */
public abstract class FetchMyJalvatorDetailsTrackingTask extends BaseService<TrackingTicketsResponseFEC> {

    /** Tickets asked for per page. */
    protected static final int PAGE_SIZE = 20;

    protected abstract void onTrackingResponse(TrackingTicketsResponse response);

    protected abstract void onTrackingEmpty();

    @Override
    public void beginServiceTask(Object... params) {
        int start = params.length > 0 ? (Integer) params[0] : 0;
        String month = params.length > 3 ? (String) params[3] : null;
        call = JalvatorUpdatedApis.getSecureApiFEC().getShoppingTrips(UserAccount.getUserToken(), start, PAGE_SIZE, month);
        call.enqueue(new BaseCallBack<TrackingTicketsResponseFEC>() {
            @Override
            public void onCallBackSuccess(Call<TrackingTicketsResponseFEC> call, Response<TrackingTicketsResponseFEC> response) {
                TrackingTicketsResponseFEC body = response.body();
                if (body != null && !ArrayHelper.isEmpty((Collection) body.getTickets())) {
                    onTrackingResponse(body);
                } else {
                    onTrackingEmpty();
                }
            }

            @Override
            public void onCallBackFailure(Call<TrackingTicketsResponseFEC> call, Response<TrackingTicketsResponseFEC> response, Throwable t) {
                onTrackingEmpty();
            }
        });
    }
}
