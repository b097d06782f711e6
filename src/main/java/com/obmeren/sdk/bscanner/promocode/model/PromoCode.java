package com.obmeren.sdk.bscanner.promocode.model;

import java.util.Objects;

/** A redeemed promo code waiting to be sent to the SDK server (kept in BScanner_prefs while offline). */
public class PromoCode {
    public String promoCode;
    public long timeStamp;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PromoCode)) return false;
        PromoCode other = (PromoCode) o;
        return timeStamp == other.timeStamp && Objects.equals(promoCode, other.promoCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(promoCode, timeStamp);
    }
}
