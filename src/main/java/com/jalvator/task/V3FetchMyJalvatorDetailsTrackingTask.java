package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.TrackingTicketsResponse;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3TrackingTicketsResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches a page of the member's shopping trips (tracking tickets) from the V3 list, starting as
 * soon as it is made: from lastIndex, for the month filterByStatus ("yyyy-MM"). The body goes to
 * onTrackingResponse (null when the server sent none); a failed call to notifyFailure.
 */
public abstract class V3FetchMyJalvatorDetailsTrackingTask extends V3BaseService<V3TrackingTicketsResponse> {

    /** Tickets asked for per page. */
    protected static final int PAGE_SIZE = 20;

    protected final int lastIndex;
    protected final int total;
    protected final int listIndex;
    protected final String filterByStatus;

    public V3FetchMyJalvatorDetailsTrackingTask(boolean requireAuth, boolean handleAuthResult, int lastIndex, int total,
            int listIndex, String filterByStatus) {
        super(requireAuth, handleAuthResult);
        this.lastIndex = lastIndex;
        this.total = total;
        this.listIndex = listIndex;
        this.filterByStatus = filterByStatus;
        execute();
    }

    protected abstract void onTrackingResponse(TrackingTicketsResponse response);

    protected abstract void notifyFailure();

    @Override
    protected void proceed() {
        call = JalvatorUpdatedApis.getSecureV3Api().getShoppingTrips(AuthenticationManager.getDeviceId(),
                UserAccount.getInstance().getEbToken(), lastIndex, PAGE_SIZE, filterByStatus);
        call.enqueue(new V3BaseCallBack<V3TrackingTicketsResponse>() {
            @Override
            public void onCallBackSuccess(Call<V3TrackingTicketsResponse> call, Response<V3TrackingTicketsResponse> response) {
                onTrackingResponse(response.body());
            }

            @Override
            public void onCallBackFailure(Call<V3TrackingTicketsResponse> call, Response<V3TrackingTicketsResponse> response,
                    Throwable t) {
                notifyFailure();
            }

            @Override
            public void onCallBackAuthenticationError(int code) {
                handleAuthResult(code);
            }
        });
    }

    @Override
    public void fail() {
        notifyFailure();
    }
}
