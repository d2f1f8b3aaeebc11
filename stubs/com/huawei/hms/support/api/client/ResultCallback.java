/* Stand-in for the HMS result callback (stubs/). */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
