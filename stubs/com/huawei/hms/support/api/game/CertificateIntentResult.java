/* Stand-in for the HMS certification page result (stubs/): a status and the page's Intent. */
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class CertificateIntentResult {
    private final Status status;
    private final Intent intent;

    CertificateIntentResult(Status status, Intent intent) {
        this.status = status;
        this.intent = intent;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getCertificationIntent() {
        return intent;
    }
}
