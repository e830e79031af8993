package com.telrovio.thanhniennews.interfaceapp;

import java.io.File;

/**
 * Receives the file the user attached.
 */
public interface IAttachListener {
    void onThanhCong(File file);
}
