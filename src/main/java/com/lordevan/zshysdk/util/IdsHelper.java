/*
 * Asks the MdidSdkHelper SDK for device identifiers and hands them back as one text block through
 * IdsCallback. getIds starts the request with this object as the listener; the answer comes later
 * in OnSupport, which builds the string and calls the callback if one was given.
 */
package com.lordevan.zshysdk.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 获取OAID等设备标识，结果以 "support: ...\nOAID: ...\nVAID: ...\nAAID: ...\n" 回调
 */
public class IdsHelper implements IIdentifierListener {

    public interface IdsCallback {
        void OnIdsAvalid(String ids);
    }

    private IdsCallback callback;

    public IdsHelper(IdsCallback callback) {
        this.callback = callback;
    }

    public void getIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier no callback is made at all, so a caller waiting on OnIdsAvalid hears
        // nothing.
        if (supplier == null) {
            return;
        }
        String ids = "support: " + (isSupport ? "true" : "false") + "\n"
                + "OAID: " + supplier.getOAID() + "\n"
                + "VAID: " + supplier.getVAID() + "\n"
                + "AAID: " + supplier.getAAID() + "\n";
        if (callback != null) {
            callback.OnIdsAvalid(ids);
        }
    }
}
