/*
 * Small working replacement for the picker view library's LoopListener: told the index the user
 * picked in a LoopView.
 */
package com.bruce.pickerview;

public interface LoopListener {
    void onItemSelect(int item);
}
