/*
 * Builds the error for trying to show an ad whose placement has not loaded. It carries
 * AD_NOT_LOADED_ERROR, a message and the placement's a and b fields, and reports "GMA" as its
 * domain.
 */
package com.unity3d.scar.adapter.common;

import v0.t_2;

import y4.c_2;

public final class a_2 extends h {
    public static a_2 a(c_2 placementInfo) {
        String message = t_2.c("Cannot show ad that is not loaded for placement ", placementInfo.a);

        b_2 errorCode = b_2.AD_NOT_LOADED_ERROR;
        Object[] objArr = new Object[3];
        objArr[0] = placementInfo.a;
        objArr[1] = placementInfo.b;
        objArr[2] = message;

        return new a_2(errorCode, message, objArr);
    }

    public a_2(Enum errorCode, String errorMessage, Object[] args) {
        super(errorCode, errorMessage, args);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }
}
