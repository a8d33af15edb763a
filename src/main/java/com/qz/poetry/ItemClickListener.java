/*
 * Reports a click on a list item by its adapter position.
 */
package com.qz.poetry;

public interface ItemClickListener {

    void onItemClick(int position);
}
