/*
 * Fetches the mobile-pay card list and shows it, using a progress layout, a message text and a
 * retry button for the other states. onActivityCreated wires the views and starts in the loading
 * state. Each onResume with a network sends the request, and the retry button sends it again. A
 * success goes through NpcCardsSuccessListener, which posts the response on the bus for
 * onEvent(NPCCardListResponse). An error goes through NpcCardsErrorListener, which calls
 * onEvent(Throwable) directly. onStop cancels pending requests by their tag, and onDestroy ends
 * the bus registration.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.adapters.NpcCardAdapter;
import com.evrovia.allpointsrewards.core.baseclasses.LocationFragment;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.NpcRequestHelper;
import com.evrovia.allpointsrewards.model.npc.NPCCard;
import com.evrovia.allpointsrewards.model.npc.NPCCardListResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

/**
 * Shows the mobile-pay card list. Each onResume sends the card request; the first one (isActive)
 * also registers for bus events. Results are shown in onEvent.
 */
public final class NpcCardListFragment extends LocationFragment {
    /**
     * Set again in onActivityCreated and onResume. It is used for the network checks and the card
     * adapter.
     */
    protected Context context;
    private LinearLayout listLayout;

    private TextView messageView;
    private Button retryButton;
    private RelativeLayout progressLayout;
    private View screenView;
    private Handler handler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view sets isActive, so the next onResume registers on the bus as well as
        // fetching.
        isActive = true;
        screenView = inflater.inflate(R.layout.cardlist_view, null, false);
        return screenView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backgroundHandler = handler;
        initHandler();
        context = this.getActivity();
        listLayout = (LinearLayout) screenView.findViewById(R.id.layoutScreenListView);
        messageView = (TextView) screenView.findViewById(R.id.tvNoDataText);
        retryButton = (Button) screenView.findViewById(R.id.try_again_button);
        // Without a connected network the click changes nothing, so the message and the retry
        // button stay as they were.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllPointsUtils.hasConnectedNetwork(context)) {
                    messageView.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    // progressLayout is assigned just after this listener is set, but a click can
                    // only come after this method returns, so the field is set by then.
                    progressLayout.setVisibility(View.VISIBLE);
                    requestCards();
                }
            }
        });
        progressLayout = (RelativeLayout) screenView.findViewById(R.id.cardsProgressLayout);
        // The screen starts in the loading state, with the list hidden until a response or an
        // error arrives.
        progressLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        // Any exception from the base class, the registration or the request is printed, and the
        // resume goes on.
        try {
            super.onResume();
            backgroundHandler = handler;
            context = getActivity();
            // The first resume registers for the answer, which lasts until onDestroy; every resume
            // sends the request.
            if (isActive) {
                EventBus.getDefault().register(this);
            }
            // With no network no request is sent. On the first resume the progress layout then
            // stays shown, since nothing hides it.
            if (AllPointsUtils.hasConnectedNetwork(context)) {
                requestCards();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the card list request; its answer arrives through the listeners on the event bus. */
    private void requestCards() {
        // Both listeners get this fragment. NpcRequestHelper builds the request body, which is
        // sent as JSON.
        GsonRequest<NPCCardListResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, PaymentEndpoints.mobilePayCardsUrl, AllPointsUtils.toJson(NpcRequestHelper.buildNpcRequest()), NPCCardListResponse.class,
                new NpcCardsSuccessListener(this), new NpcCardsErrorListener(this));
        // This tag is the one onStop cancels.
        AllPointRewardsApplication.getInstance().addToRequestQueue(gsonRequest, "npc_card_list_screen_request");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Later resumes only send the request, because the registration from the first resume is
        // still in place.
        isActive = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This ends the registration made on the first resume after the view was created.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the card list response posted on the event bus and shows either the cards or the error.
     *
     * @param npcCardListResponse the card list response, possibly carrying an error code and message
     */
    public final void onEvent(NPCCardListResponse npcCardListResponse) {
        // The progress is hidden and the list layout shown first. The error branches below hide
        // the list layout again.
        showList();
        if (null != npcCardListResponse) {
            // StringUtils.isEmpty treats null as empty, so a response with no error message and no
            // error code counts as a success.
            if (StringUtils.isEmpty(npcCardListResponse.getErrorMessage()) && StringUtils.isEmpty(npcCardListResponse.getErrorCode())) {
                final ArrayList<NPCCard> npcCardsList = npcCardListResponse.getNPCCardsList();
                ListView listView = (ListView) screenView.findViewById(R.id.cardlistview);
                listView.setOnItemClickListener(new NpcCardClickListener(this));
                listView.setAdapter(new NpcCardAdapter(context, npcCardsList));
                listView.setVisibility(View.VISIBLE);
            } else {
                // A null message with a non-empty code shows the text "null".
                messageView.setText("" + npcCardListResponse.getErrorMessage());
                // ERR-001 hides the retry button. Any other code, including a null code that comes
                // with a message, shows it. StringUtils.equals accepts null.
                if (StringUtils.equals("ERR-001", npcCardListResponse.getErrorCode())) {
                    retryButton.setVisibility(View.GONE);
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                }
                messageView.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        } else {
            // A null response shows the message view with whatever text it already has, along with
            // the retry button.
            showError();
        }
    }

    /**
     * No text is set here, so the message view keeps its text from the layout or from the last
     * error response.
     */
    private void showError() {
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    /**
     * NpcCardsErrorListener calls this with the VolleyError, and the throwable itself is never
     * read.
     */
    public final void onEvent(Throwable throwable) {
        showList();
        showError();
    }

    /**
     * NpcCardsSuccessListener also calls this before posting the response, so the loading state
     * ends even if no subscriber receives the post.
     */
    protected final void showList() {
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Volley delivers nothing for a cancelled request, so a reply arriving after this point
        // reaches neither listener. The next onResume sends a new request.
        AllPointRewardsApplication.getInstance().cancelAll("npc_card_list_screen_request");
    }

}
