/*
 * Result of an ad config request: an AdRation on success, or a failure with no details.
 */
package com.yd.base.interfaces;

import com.yd.base.pojo.AdRation;

public interface ApiListener {
    void onSuccess(AdRation adRation);
    void onFailed();
}
