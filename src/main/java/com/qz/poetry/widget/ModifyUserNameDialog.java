/*
 * Dialog fragment for entering a new user name. On attach, the host Activity is cast to
 * OnModifyUserNameCallBack, and onCreateView inflates the layout and binds it with ButterKnife.
 * onViewClicked dispatches by view id to clear the input, cancel, or confirm. Confirm trims the
 * text and rejects an empty result with a toast, keeping the dialog open. Otherwise it hands the
 * name to the host and dismisses.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qz.poetry.R;
import com.qz.poetry.utils.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @filename: ModifyUserNameDialog
 * @introduction: 修改用户名弹窗，结果交给宿主 Activity 的 OnModifyUserNameCallBack
 */
public class ModifyUserNameDialog extends DialogFragment {

    EditText mEtInputUserName;

    private Unbinder mUnbinder;
    private OnModifyUserNameCallBack mCallBack;

    public interface OnModifyUserNameCallBack {
        void changeUserName(String userName);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host Activity does not implement
        // OnModifyUserNameCallBack, so every host must implement it.
        mCallBack = (OnModifyUserNameCallBack) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_modify_user_name, container, false);
        // The Unbinder is kept so that onDestroyView can release the bindings when the view is
        // torn down while the fragment lives on.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_delete_inputText:
                mEtInputUserName.setText("");
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String userName = mEtInputUserName.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected. The return keeps the
                // dialog open for another try.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast("用户名不能为空");
                    return;
                }
                mCallBack.changeUserName(userName);
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops this fragment's references to the views of the destroyed hierarchy.
        mUnbinder.unbind();
    }
}
