/*
 * Answer to a promo code post: a success flag and message.
 */
package com.obmeren.sdk.bscanner.promocode.model;

public class PromoCodeResponse {
    public boolean success;
    public String message;
}
