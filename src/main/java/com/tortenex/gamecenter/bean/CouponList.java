package com.tortenex.gamecenter.bean;

/**
 * One of the user's coupons, an element of the mgc/voucherlist reply.
 * No member is read yet; the fields belong to coupon.adapter.CouponListAdapter, which shows them.
 */
public class CouponList {
}
