/* Stand-in for Google Play services' AccountPicker: builds the intent that asks the user to choose an account. */
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public final class AccountPicker {

    private AccountPicker() {
    }

    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
            String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        Log.d("PlayServices", "AccountPicker.newChooseAccountIntent");
        Intent intent = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
        // Only the account types are put into the intent; the real picker passes all the other
        // arguments as well.
        intent.putExtra("allowableAccountTypes", allowableAccountTypes);
        return intent;
    }
}
