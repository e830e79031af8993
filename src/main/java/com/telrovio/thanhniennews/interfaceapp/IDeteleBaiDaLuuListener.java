package com.telrovio.thanhniennews.interfaceapp;

import com.telrovio.thanhniennews.object.ObjBaiViet;

/**
 * Saved-articles list events: an article to delete, and a request to close the keyboard.
 */
public interface IDeteleBaiDaLuuListener {
    void onDetele(ObjBaiViet item);

    void dongKeyboard();
}
