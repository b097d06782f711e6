/*
 * Callbacks for a promo code post: the parsed answer, or an error message.
 */
package com.obmeren.sdk.bscanner.promocode;

import com.obmeren.sdk.bscanner.promocode.model.PromoCodeResponse;

public interface PromoCodeListener {
    void onPromoCodeSuccess(PromoCodeResponse response);

    void onPromoCodeError(String error);
}
