/* Stand-in for the HMS task success listener (stubs/). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
