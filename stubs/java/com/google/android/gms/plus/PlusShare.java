/*
 * Stand-in for Google+ sharing's PlusShare: the Builder makes a plain send intent addressed to the
 * Google+ app, which is not on the device here, so starting it shows nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus");

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra(Intent.EXTRA_ORIGINATING_URI, uri);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
