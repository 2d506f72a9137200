/*
 * Shows a form card built from a post passed in the arguments and returns the user's input to the
 * target fragment when the action button is clicked. onCreateView reads the arguments, registers
 * with the shared component, and builds the card and the button. onClick collects input from that
 * card and delivers it as RESULT_OK with the target request code, then navigates back.
 * merchantView and actionData are set in onCreateView and read in onClick.
 */
package com.garrivik.milestone.chatbot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.callback.ChatBotFormCallback;
import app.events.SharedComponentHolder;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRelActionData;
import com.garrivik.milestone.bramerio.models.TeldeRelData;
import com.garrivik.milestone.bramerio.views.TeldeRelCardView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.HashMap;

public class ChatBotUserFormFragment extends BaseFragment implements View.OnClickListener, ChatBotFormCallback {

    SCTextView actionButton;
    LinearLayout container;
    TeldeRelCardView merchantView;
    TeldeRelActionData actionData;
    Post post;
    String title;

    /**
     * Calls the target fragment's onActivityResult directly; when no target fragment is set, the
     * result is dropped without notice.
     */
    private void deliverResult(int resultCode, Intent data) {

        if (getTargetFragment() == null) {
            return;
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view itself.
        View layout = inflater.inflate(LayoutIds.chatBotUserForm, null, false);
        onFragmentResumed();
        // Needs the "title" and "post" arguments. The post's first data item must be a TeldeRelData
        // with at least one action. Only that first action is used.
        title = getArguments().getString("title");
        openHomeWithMessage(title);
        post = (Post) getArguments().getParcelable("post");
        actionData = post.getGenericFeedData().getData().get(0)
                .getActions().getData().get(0);

        // Unregistered in onDestroyView, when the view goes away.
        SharedComponentHolder.getComponent().register(this);
        actionButton = (SCTextView) layout.findViewById(ViewIds.actionButton);
        actionButton.setText(actionData.getNormalState());
        actionButton.setOnClickListener(this);
        this.container = (LinearLayout) layout.findViewById(ViewIds.formContainer);
        merchantView = new TeldeRelCardView(getActivity(), null, true, false);
        merchantView.setMerchantCard(post);
        // The card is the only source of the input that onClick reads, through its
        // verticalCustomData.
        this.container.addView(merchantView);

        return layout;
    }

    @Override
    public void onDestroyView() {
        SharedComponentHolder.getComponent().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The input map travels as a Serializable under "input" inside the "inputBundle" extra,
        // and the action under "teldeRelActionData".
        HashMap<String, Object> inputMap = merchantView.verticalCustomData.getInputFromUser();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("input", inputMap);
        data.putExtra("inputBundle", bundle);
        data.putExtra("teldeRelActionData", actionData);
        // The target receives the result synchronously, before the back press dismisses this
        // screen.
        deliverResult(Activity.RESULT_OK, data);
        getActivity().onBackPressed();
    }
}
