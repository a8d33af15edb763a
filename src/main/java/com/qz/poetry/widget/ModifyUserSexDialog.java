/*
 * Dialog fragment with two sex options. On attach, the host Activity is cast to
 * OnModifyUserSexCallBack. A click reports 1 or 2 to the host, and the dialog then dismisses
 * itself.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qz.poetry.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @filename: ModifyUserSexDialog
 * @introduction: 修改性别弹窗（1 男，2 女），结果交给宿主 Activity 的 OnModifyUserSexCallBack
 */
public class ModifyUserSexDialog extends DialogFragment {

    private Unbinder mUnbinder;
    private OnModifyUserSexCallBack mCallBack;

    public interface OnModifyUserSexCallBack {
        void selectSex(int sex);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host Activity that does not implement OnModifyUserSexCallBack fails here with
        // ClassCastException.
        mCallBack = (OnModifyUserSexCallBack) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_modify_user_sex, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    void onViewClicked(View view) {
        // Only tv_select_boy gives 1. A click from any other view passed here reports 2.
        mCallBack.selectSex(view.getId() == R.id.tv_select_boy ? 1 : 2);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView when the view goes away.
        mUnbinder.unbind();
    }
}
