/*
 * Confirmation dialog fragment that shows a message taken from its arguments, with cancel and
 * confirm buttons. ButterKnife binds the message view and both buttons in onCreateView, and
 * onDestroyView unbinds them. Confirm posts an EBMessage with event 0 on the default EventBus,
 * which PlayListDialog treats as "clear all", and then dismisses. Cancel only dismisses.
 */
package com.qz.poetry.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qz.poetry.EBMessage;
import com.qz.poetry.R;

import org.greenrobot.eventbus.EventBus;

public class PromptDialog extends DialogFragment {

    public static final String FRAGMENT_TAG = "PromptDialog";

    Unbinder unbinder;
    @BindView(R.id.tvPromptMessage)
    TextView tvPromptMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_prompt, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The "Message" key is set by showDialog. Without arguments, the text view keeps whatever
        // text the layout gives it.
        if (getArguments() != null){
            String message = getArguments().getString("Message");
            tvPromptMessage.setText(message);
        }
        return view;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_confirm:
                // Posted before dismissing, so every EBMessage subscriber registered at that
                // moment receives it.
                EventBus.getDefault().post(new EBMessage<>(0, "确定删除"));
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view and click listeners. unbind throws if it is called twice, so it
        // must run exactly once per onCreateView.
        unbinder.unbind();
    }

    /**
     * The message is attached only when a new fragment is created. If a fragment under this tag
     * already exists, it keeps its original message and the new one is ignored. The fragment is
     * added only if it is not added already, so at most one prompt shows at a time.
     */
    public static void showDialog(FragmentActivity activity, String message){
        Fragment fragment = activity
                .getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null){
            fragment = new PromptDialog();
            Bundle args = new Bundle();
            args.putString("Message", message);
            fragment.setArguments(args);
        }
        if (!fragment.isAdded()){
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void dismissDialog(FragmentActivity activity){
        Fragment fragment = activity
                .getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null && fragment.isAdded()){
            ((PromptDialog) fragment).dismissAllowingStateLoss();
        }
    }
}
