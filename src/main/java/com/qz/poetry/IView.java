/*
 * Screen states a presenter can switch: loading, content, error, plus toast messages.
 */
package com.qz.poetry;

public interface IView {

    void showLoading();

    void showContent();

    void showError(String msg);

    void showToast(String msg);
}
