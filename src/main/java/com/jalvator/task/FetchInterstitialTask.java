/*
 * Resolves a tracking number into a store redirect link by fetching tracking-ticket details from
 * the V3 secure API or the newer shopping API, as the tenant supports. The response is either a
 * legacy wrapper holding a list of tickets or a single ticket, and it is reduced to one ticket. A
 * valid ticket produces an InterstitialUrlFetchedEvent with its link, converted cash back and
 * range. Anything else produces an InterstitialUrlFetchedFailedEvent carrying the response.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.data.JalvatorCashbackInfo;
import com.jalvator.data.UserAccount;
import com.jalvator.service.BaseService;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.AuthenticationManager;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.network.cashback.interstitials.model.TrackingTicket;
import com.valvilio.network.cashback.interstitials.model.TrackingTicketDetailsLegacy;
import com.valvilio.network.cashback.interstitials.model.TrackingTicketFEC;
import com.valvilio.network.cashback.model.UscCashBackInfo;

import retrofit2.Call;
import retrofit2.Response;

public class FetchInterstitialTask extends BaseService {

    @Override
    public void execute(Object... params) {
        // params[0] must be a String. An empty array throws ArrayIndexOutOfBoundsException, and
        // another type throws ClassCastException.
        final String trackingNumber = (String) params[0];

        // A null or empty tracking number fails at once, with no request and a null response in
        // the failure event.
        if (!TextUtils.isEmpty(trackingNumber)) {
            // fetch a link to the store to redirect the user to...
            if (TenantManager.getInstance().supportsV3Api()) {
                call = JalvatorUpdatedApis.getSecureV3Api().getTrackingTicketDetails(
                        AuthenticationManager.getAccessToken(), UserAccount.getInstance().getLoggedInEbtoken(), trackingNumber);
            } else {
                call = JalvatorUpdatedApis.getShoppingApiFEC().getTrackingTicketDetails(
                        UserAccount.getInstance().getMemberId(), trackingNumber);
            }
            call.enqueue(new BaseCallBack() {

                @Override
                public void onCallBackSuccess(Call call, Response response) {
                    Object object = response.body();

                    TrackingTicket ticket = null;
                    if (object != null) {
                        // The legacy wrapper yields its first ticket. An empty list leaves ticket
                        // null, so the result is a failure.
                        if (object instanceof TrackingTicketDetailsLegacy) {
                            TrackingTicketDetailsLegacy ticketDetailsLegacy = (TrackingTicketDetailsLegacy) object;
                            // there needs to be at least one ticket to do anything
                            if (!ArrayHelper.isEmpty(ticketDetailsLegacy.getTickets())) {
                                ticket = (TrackingTicket) ticketDetailsLegacy.getTickets().get(0);
                            }
                        } else if (object instanceof TrackingTicketFEC) {
                            ticket = (TrackingTicketFEC) object;
                        }
                    }
                    if (ticket != null && ticket.isValid()) {
                        // Here call is the callback's parameter. Once it has been cancelled, for
                        // instance by cancelCall, a valid ticket posts nothing at all, neither
                        // success nor failure.
                        if (!call.isCanceled()) {
                            // tracked is always true on this path. The ticket's cash back is read
                            // in the legacy or newer tenant format before being converted.
                            BusProvider.post(
                                    new InterstitialUrlFetchedEvent(ticket.getLink(), toUscCashbackInfo(ticket.getCashbackInfo(
                                            TenantManager.getInstance().isCurrentTenantLegacy())), ticket.getCashBackRange(), true, ticket.getTrackingNumber()));
                        }
                    } else {
                        publishFailure(response);
                    }
                }

                @Override
                public void onCallBackFailure(Call call, Response response, Throwable t) {
                    publishFailure(response);
                }
            });
        } else {
            publishFailure(null);
        }
    }

    /**
     * The ticket's cash back as the browser reads it: the same type and upper limit; null without
     * a reward.
     */
    private static UscMediator.UscCashbackInfo toUscCashbackInfo(UscCashBackInfo info) {
        if (info == null) {
            return null;
        }
        // MONETARY_UNIT maps to "fixed" and PERCENTAGE to "percentage". Any other type gives a
        // null type string but still builds an object. For example, a PERCENTAGE reward with upper
        // limit 10 becomes JalvatorCashbackInfo("percentage", 10, 0.0f).
        String type = info.getType() == UscCashBackInfo.UscCashBackType.MONETARY_UNIT ? "fixed"
                : info.getType() == UscCashBackInfo.UscCashBackType.PERCENTAGE ? "percentage" : null;
        return new JalvatorCashbackInfo(type, info.getAmountUpperLimit(), 0.0f);
    }

    private void publishFailure(Response response) {
        BusProvider.post(new InterstitialUrlFetchedFailedEvent(response));
    }

    /**
     * The result of a successful lookup. cashbackInfo may be null when the ticket has no reward.
     */
    public static final class InterstitialUrlFetchedEvent {

        private String url;
        private String trackingNumber;
        private UscMediator.UscCashbackInfo cashbackInfo;
        private float cashBackRange;
        private boolean tracked;

        public InterstitialUrlFetchedEvent(
                String url,
                UscMediator.UscCashbackInfo cashbackInfo,
                float cashBackRange,
                boolean tracked,
                String trackingNumber) {
            this.url = url;
            this.cashBackRange = cashBackRange;
            this.cashbackInfo = cashbackInfo;
            this.tracked = tracked;
            this.trackingNumber = trackingNumber;
        }

        public String getUrl() {
            return url;
        }

        public float getCashBackRange() {
            return cashBackRange;
        }

        public UscMediator.UscCashbackInfo getCashbackInfo() {
            return cashbackInfo;
        }

        public boolean isTracked() {
            return tracked;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }
    }

    /**
     * response is null when no tracking number was given. Otherwise it is the response that
     * reached the failure path.
     */
    public static final class InterstitialUrlFetchedFailedEvent {
        private Response response;

        public InterstitialUrlFetchedFailedEvent(Response response) {
            this.response = response;
        }

        public Response getResponse() {
            return response;
        }
    }
}
