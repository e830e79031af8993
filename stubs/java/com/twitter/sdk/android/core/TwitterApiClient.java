/*
 * Stand-in for Twitter Kit's TwitterApiClient: gives the account service.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    public AccountService getAccountService() {
        return new AccountService();
    }
}
